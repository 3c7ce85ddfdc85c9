/*
 * Callback contract forwarding raw MotionEvents while a grid item is being dragged.
 */
package com.ralnevio.healthcarenurse.ui.cusview;

import android.view.MotionEvent;

/**
 * 监听GridView中Item在拖拽时的Touch事件接口
 */
public interface AbOnTouchListener {
	public abstract void onTouch(MotionEvent ev);

}
