package com.dorletor.ui.view.verticalslide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.air.dorletor.R;

/**
 * 定制ListView<br>
 * 增加加载更多功能<br>
 * 
 */
public class CustListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Both fields are set by onScroll. totalItemCount includes the footer view.
	 */
	int totalItemCount;
	int lastVisibleItem;
	/**
	 * Stays true from onLoad until loadComplete, so onLoad fires at most once per load.
	 */
	boolean isLoading;
	ILoadListener iLoadListener;
	private View footer;

	public CustListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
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
	/**
	 * needConsumeTouch is reset on every ACTION_DOWN. Once it turns false, the rest of that
	 * gesture goes to the parent.
	 */
	float downY = 0;
	boolean needConsumeTouch = true; // 不拦截，让listview里面自行处理
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isconsume = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 首先记录下点击时候的touch的情况
			downY = ev.getRawY();
			needConsumeTouch = true;
			allowDragTop = isAtTop();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (!needConsumeTouch) { // 如果不需要处理，那么就把权限让出去
				getParent().requestDisallowInterceptTouchEvent(false);
				return isconsume;
			}
			// A downward pull of more than 2 px that starts at the top lets the parent intercept;
			// smaller moves still count as taps.
			if (allowDragTop && (ev.getRawY() - downY) > 2) { // 允许往下拽
																	// 并且往下拽的数值>2 说明是意图往下拽，并不是点击事件之类的
				needConsumeTouch = false;
				getParent().requestDisallowInterceptTouchEvent(false);
				return isconsume;
			}

		}
		// While true, this stops the parent from taking the gesture, so the list scrolls itself.
		getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
		isconsume = super.dispatchTouchEvent(ev);
		return isconsume;
	}



	// 判断listview是否可以向下继续拉动
	private boolean isAtTop() {
		boolean resultValue = false;
		int childNum = getChildCount();
		// An empty list counts as being at the top. When row 0 is visible, its top edge must be
		// exactly 0.
		if (childNum == 0) {
			resultValue = true;
		} else if (getFirstVisiblePosition() == 0) {
			View topChildView = getChildAt(0);
			resultValue = topChildView.getTop() == 0;
		}
		return resultValue;
	}
	@SuppressLint("InflateParams")
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The footer is always attached. Only its load_layout is shown or hidden.
		footer=inflater.inflate(R.layout.layout_list_footer, null);
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
		this.addFooterView(footer);
		this.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when the last row is on screen and scrolling stops. For example, first 3 + visible
		// 5 = total 8. setInterface must have been called first.
		if (totalItemCount == lastVisibleItem
				&& scrollState == SCROLL_STATE_IDLE) {
			if (!isLoading) {
				isLoading = true;
				footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
				iLoadListener.onLoad();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	public void loadComplete() {
		isLoading = false;
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
	}

	public void setInterface(ILoadListener iLoadListener) {
		this.iLoadListener = iLoadListener;
	}

	public interface ILoadListener {
		public void onLoad();
	}
}
