// Stub: stands in for the SMS SDK's network client cn.smssdk.net.j (the SDK is not served by any registry).
// Only the members cn.smssdk.a calls: a(Context) gives the client, a(serverUrl, appKey, secretKey, appUid, phones)
// keeps the server settings, a(String[]) posts the contact phones to serverUrl (synchronous OkHttp form POST, so
// it must run on a worker thread) and returns the registered users among them, each map keyed "phone", or null
// when the lookup fails.
package cn.smssdk.net;

import android.content.Context;

import cn.smssdk.utils.SMSLog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class j {
	private static j instance;
	private OkHttpClient client = new OkHttpClient();
	private String serverUrl;
	private String appKey;
	private String secretKey;
	private String appUid;
	private String userPhones;

	public static synchronized j a(Context context) {
		if (instance == null) {
			instance = new j();
		}
		return instance;
	}

	public void a(String serverUrl, String appKey, String secretKey, String appUid, String phones) {
		this.serverUrl = serverUrl;
		this.appKey = appKey;
		this.secretKey = secretKey;
		this.appUid = appUid;
		this.userPhones = phones;
	}

	/** 查询哪些号码是已注册用户；请求失败时返回null */
	public ArrayList<HashMap<String, Object>> a(String[] phones) {
		StringBuilder joined = new StringBuilder();
		for (String phone : phones) {
			if (joined.length() > 0) {
				joined.append(',');
			}
			joined.append(phone);
		}
		FormBody body = new FormBody.Builder()
				.add("appkey", String.valueOf(appKey))
				.add("secret", String.valueOf(secretKey))
				.add("uid", String.valueOf(appUid))
				.add("userPhone", String.valueOf(userPhones))
				.add("phones", joined.toString())
				.build();
		try {
			Response response = client.newCall(new Request.Builder().url(serverUrl).post(body).build()).execute();
			try {
				if (!response.isSuccessful()) {
					throw new java.io.IOException("HTTP " + response.code());
				}
				ArrayList<HashMap<String, Object>> list = new Gson().fromJson(response.body().string(),
						new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
				return list == null ? new ArrayList<HashMap<String, Object>>() : list;
			} finally {
				response.close();
			}
		} catch (Throwable t) {
			SMSLog.getInstance().w(t);
			return null;
		}
	}
}
