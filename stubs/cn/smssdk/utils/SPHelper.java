// Stub: stands in for the SMS SDK's buffer store cn.smssdk.utils.SPHelper (the SDK is not served by any registry).
// Only the members cn.smssdk.a calls. The buffers live in SharedPreferences; lists are kept as JSON text (Gson).
package cn.smssdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class SPHelper {
	private static SPHelper instance;
	private SharedPreferences sp;
	private Gson gson = new Gson();

	private SPHelper(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("SMSSDK_BUFFER", Context.MODE_PRIVATE);
	}

	public static synchronized SPHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SPHelper(context);
		}
		return instance;
	}

	public String[] getBufferedContactPhones() {
		String json = sp.getString("bufferedContactPhones", null);
		return json == null ? new String[0] : gson.fromJson(json, String[].class);
	}

	public void setBufferedContactPhones(String[] phones) {
		sp.edit().putString("bufferedContactPhones", gson.toJson(phones)).commit();
	}

	public ArrayList<HashMap<String, Object>> getBufferedFriends() {
		return getList("bufferedFriends");
	}

	public ArrayList<HashMap<String, Object>> getBufferedNewFriends() {
		return getList("bufferedNewFriends");
	}

	public void setBufferedNewFriends(ArrayList<HashMap<String, Object>> friends) {
		sp.edit().putString("bufferedNewFriends", gson.toJson(friends)).commit();
	}

	public long getLastRequestNewFriendsTime() {
		return sp.getLong("lastRequestNewFriendsTime", 0);
	}

	public void setRequestNewFriendsTime() {
		sp.edit().putLong("lastRequestNewFriendsTime", System.currentTimeMillis()).commit();
	}

	private ArrayList<HashMap<String, Object>> getList(String key) {
		String json = sp.getString(key, null);
		if (json == null) {
			return new ArrayList<HashMap<String, Object>>();
		}
		return gson.fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
	}
}
