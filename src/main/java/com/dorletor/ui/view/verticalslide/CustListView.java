/*
 * List view that shares vertical drags with a scrolling parent. While a gesture scrolls inside the
 * list, it asks the parent not to intercept. When a gesture starts with the list at its top and
 * moves down more than 2 pixels, it stops passing events on and lets the parent take the rest. The
 * three fields hold the state for one gesture and are reset on each ACTION_DOWN.
 */
package com.dorletor.ui.view.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorletor.ui.view.adapterview.LoadMoreListView;

/**
 * 定制ListView<br>
 * 增加加载更多功能<br>
 * 
 */
public class CustListView extends LoadMoreListView {

	public CustListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustListView(Context mContext) {
		this(mContext, null);
	}

	public CustListView(Context mContext, AttributeSet attrs) {
		this(mContext, attrs, 0);
	}
	/**
	 * 定制ListView处理方式<br>
	 * 自己处理ScrollView上下滑动冲突<br>
	 */
	boolean allowDragTop = true;
	float downY = 0;
	boolean needConsumeTouch = true; // 不拦截，让listview里面自行处理
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isconsume = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 首先记录下点击时候的touch的情况
			downY = ev.getRawY();
			needConsumeTouch = true;
			// Checked only on the down event, so reaching the top partway through a gesture takes
			// effect on the next touch.
			allowDragTop = isAtTop();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (!needConsumeTouch) { // 如果不需要处理，那么就把权限让出去
				getParent().requestDisallowInterceptTouchEvent(false);
				return isconsume;
			}
			// Example: down at rawY 500 and a move to 503 gives 3 > 2, so the parent takes over; a
			// move to 501 stays with the list.
			if (allowDragTop && (ev.getRawY() - downY) > 2) { // 允许往下拽
																	// 并且往下拽的数值>2 说明是意图往下拽，并不是点击事件之类的
				needConsumeTouch = false;
				getParent().requestDisallowInterceptTouchEvent(false);
				return isconsume;
			}

		}
		getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
		isconsume = super.dispatchTouchEvent(ev);
		return isconsume;
	}



	// 判断listview是否可以向下继续拉动
	private boolean isAtTop() {
		boolean resultValue = false;
		int childNum = getChildCount();
		// An empty list counts as at the top; otherwise the first item must be visible with its
		// top flush with the list's top edge.
		if (childNum == 0) {
			resultValue = true;
		} else if (getFirstVisiblePosition() == 0) {
			View topChildView = getChildAt(0);
			resultValue = topChildView.getTop() == 0;
		}
		return resultValue;
	}
}
