package com.dorletor.ui.view.adapterview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.air.dorletor.R;

/**
 * 上拉加载更多的ListView<br>
 * 滑到底部并停止滚动时显示底部加载布局并回调ILoadListener.onLoad()，加载结束后调用loadComplete()
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Both set by onScroll; totalItemCount includes the footer view.
	 */
	int totalItemCount;
	int lastVisibleItem;
	/**
	 * True from onLoad until loadComplete, so onLoad fires once per load.
	 */
	boolean isLoading;
	ILoadListener iLoadListener;
	private View footer;

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LoadMoreListView(Context context) {
		this(context, null);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The footer stays attached; only its load_layout is shown or hidden.
		footer = inflater.inflate(R.layout.layout_list_footer, null);
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
		this.addFooterView(footer);
		this.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
			if (!isLoading) {
				isLoading = true;
				footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
				iLoadListener.onLoad();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	/**
	 * 加载完毕，隐藏底部加载布局
	 */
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
