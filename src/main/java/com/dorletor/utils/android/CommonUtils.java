package com.dorletor.utils.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorletor.ArtJsj;

/**
 * 常用系统状态查询，使用ArtJsj.context
 */
public class CommonUtils {

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean isNetWorkConnected() {
		ConnectivityManager manager = (ConnectivityManager) ArtJsj.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

}
