/*
 * Holds one application-wide Context in a static field, set by init.
 */
package com.dorletor;

import android.content.Context;

/**
 * 全局上下文<br>
 * 
 */
public class ArtJsj {

	public static Context context;

	/**
	 * 保存全局上下文
	 * 
	 * @param ctx
	 */
	public static void init(Context ctx) {
		context = ctx;
	}


}
