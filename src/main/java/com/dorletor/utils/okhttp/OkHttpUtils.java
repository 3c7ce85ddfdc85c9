package com.dorletor.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.dorletor.utils.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * OkHttp请求入口<br>
 * 所有请求共用一个OkHttpClient，回调经由主线程Handler派发<br>
 * 用法：OkHttpUtils.post().url(url).addParams(key, value).build().execute(callback)
 */
public class OkHttpUtils {

	private static final OkHttpClient client = new OkHttpClient();

	private static Handler mainHandler;

	/**
	 * 表单POST请求
	 */
	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}

	public static OkHttpClient getClient() {
		return client;
	}

	/**
	 * 主线程Handler，首次使用时创建
	 */
	public static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

}
