package com.dorletor.ui;

import android.content.Context;

/**
 * UI层全局变量初始化控制
 * 
 */
public class DorleTorUI {

	// 应用上下文
	public static Context context;


	/**
	 * UI层全局变量初始化
	 * 
	 * @param ctx
	 *            上下文
	 */
	public static void init(Context ctx) {
		// Null until this runs; every read sees the last context passed in.
		context = ctx;

	}


}
