package com.dorletor.utils.okhttp.builder;

import com.dorletor.utils.okhttp.request.RequestCall;
import com.dorletor.utils.okhttp.utils.Exceptions;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 表单POST请求构造器，参数按加入顺序写入表单
 */
public class PostFormBuilder {

	private String url;
	private Map<String, String> params = new LinkedHashMap<String, String>();

	public PostFormBuilder url(String url) {
		this.url = url;
		return this;
	}

	/**
	 * 加入一个表单参数，同名参数后加的覆盖先加的
	 */
	public PostFormBuilder addParams(String key, String val) {
		params.put(key, val);
		return this;
	}

	public RequestCall build() {
		if (url == null) {
			Exceptions.illegalArgument("url can not be null.");
		}
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			body.add(entry.getKey(), entry.getValue());
		}
		Request request = new Request.Builder().url(url).post(body.build()).build();
		return new RequestCall(request);
	}

}
