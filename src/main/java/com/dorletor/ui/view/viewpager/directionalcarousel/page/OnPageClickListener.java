/*
 * Callback for taps on a carousel page, giving the tapped view and that page's Parcelable data,
 * split into single and double taps.
 */
package com.dorletor.ui.view.viewpager.directionalcarousel.page;

import android.os.Parcelable;
import android.view.View;

public interface OnPageClickListener<T extends Parcelable> {

	/**
	 * 单击事件 参照 (GestureDetectorListener.onSingleTapConfirmed())
	 */
	public void onSingleTap(View view, T data);

	/**
	 * 双击事件 参照 (GestureDetectorListener.onDoubleTap())
	 */
	public void onDoubleTap(View view, T data);
}
