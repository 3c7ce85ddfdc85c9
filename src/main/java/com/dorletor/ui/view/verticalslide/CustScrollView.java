/*
 * Scroll view that shares vertical drags with its parent, mirroring the list's handling at the
 * other end. When a gesture starts with the view scrolled to its bottom and the finger moves up
 * more than 2 pixels, it stops consuming events and lets the parent intercept the rest. Otherwise
 * it asks the parent not to intercept and scrolls normally.
 */
package com.dorletor.ui.view.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 取消底部ScrollView上下滑动冲突<br>
 * 
 */
public class CustScrollView extends ScrollView{
	/**
	 * 定制ScrollView处理方式
	 * 自己处理ScrollView上下滑动冲突
	 */
	boolean allowDragBottom = true;
	float downY = 0;
	boolean needConsumeTouch = true;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isconsume = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 首先记录下点击时候的touch的情况
			downY = ev.getRawY();
			needConsumeTouch = true;
			// Bottom test with 2 pixels of slack: scrollY 800 plus height 600 gives 1400, which
			// counts as the bottom when the scroll range is at most 1402.
			if ((getScrollY() + getMeasuredHeight()) >= (computeVerticalScrollRange() - 2)) { // 允许往上拽
				allowDragBottom = true;
			} else {
				allowDragBottom = false;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (!needConsumeTouch) { // 如果不需要处理，那么就把权限让出去
				getParent().requestDisallowInterceptTouchEvent(false);
				return isconsume;
			}

			if (allowDragBottom && (downY - ev.getRawY()) > 2) { // 允许往上拽
																	// 并且往上拽的数值>2 说明是往上拽，并不是点击事件之类的
				needConsumeTouch = false;
				getParent().requestDisallowInterceptTouchEvent(false);

				return isconsume;
			}

		}
		getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
		isconsume = super.dispatchTouchEvent(ev);
		return isconsume;
	}

	public CustScrollView(Context context) {
		this(context, null);
	}
	
	public CustScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CustScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
}
