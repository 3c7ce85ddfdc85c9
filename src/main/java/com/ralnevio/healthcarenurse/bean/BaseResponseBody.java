package com.ralnevio.healthcarenurse.bean;

/**
 * Response wrapper for calls whose json is a plain string (or absent): errorCode, the message in
 * data, and json as text.
 */
public class BaseResponseBody {

	public String data;
	public int errorCode;
	private String json;

	public String getData() {
		return data;
	}

	public String getJson() {
		return json;
	}
}
