package com.dorletor.ui.view.imageview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * SDK Level 16及以上管理器<br>
 * 因为低版本SDK运行时直接访问高版本API会导致崩溃，这里抽取出API等级高于低版本SDK的方法,<br>
 * 由外部类用代码判断当前版本方式调用内部方法，以防止出现NoSuchMethodError崩溃<br>
 * 
 */
@TargetApi(16)
public class SDK16 {

	/**
	 * 将Runnable对象post到view的可绘制队列中
	 * 
	 * @param view
	 * @param event
	 */
	public static void postOnAnimation(View view, Runnable event) {
		// Runs the task on the next animation frame. Only call this when the device is on API 16
		// or later.
		view.postOnAnimation(event);
	}

}
