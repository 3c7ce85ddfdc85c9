package com.dorletor.utils.okhttp.request;

import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次已构造好的请求，execute异步发出，结果在主线程回调
 */
public class RequestCall {

	private final Request request;

	public RequestCall(Request request) {
		this.request = request;
	}

	/**
	 * 异步执行。非2xx应答、网络错误、读取应答体失败都交给onError
	 */
	public void execute(final StringCallback callback) {
		final Call call = OkHttpUtils.getClient().newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call c, IOException e) {
				sendError(callback, c, e);
			}

			@Override
			public void onResponse(Call c, Response response) {
				try {
					if (!response.isSuccessful()) {
						sendError(callback, c, new IOException("request failed, response's code is : " + response.code()));
						return;
					}
					final String body = response.body().string();
					OkHttpUtils.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(body);
						}
					});
				} catch (IOException e) {
					sendError(callback, c, e);
				} finally {
					response.close();
				}
			}
		});
	}

	private void sendError(final StringCallback callback, final Call call, final Exception e) {
		OkHttpUtils.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				callback.onError(call, e);
			}
		});
	}

}
