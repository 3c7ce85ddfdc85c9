/*
 * Gathers integer response codes under names; it has no state or methods of its own.
 */
package com.ralnevio.healthcarenurse.bean;

/**
 * @description：服务器错误码
 */
public class ResponseErrorCode {
	public static final int PARAMS_ERROR = 400;
	public static final int DATA_NOT_FOUND = 300;
	public static final int SERVER_ERROR = 500;
	public static final int SUCCESS = 200;
}
