package com.dorletor.utils.okhttp.callback;

import okhttp3.Call;

/**
 * 以字符串形式返回应答体的回调，两个方法都在主线程执行
 */
public abstract class StringCallback {

	/**
	 * 2xx应答，参数为应答体
	 */
	public abstract void onResponse(String response);

	/**
	 * 网络错误或非2xx应答
	 */
	public abstract void onError(Call call, Exception e);

}
