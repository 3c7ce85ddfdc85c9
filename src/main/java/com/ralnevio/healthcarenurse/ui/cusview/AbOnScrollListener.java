/*
 * Callback contract reporting the horizontal scroll offset, reaching the left or right end, and
 * the scroll stopping.
 */
package com.ralnevio.healthcarenurse.ui.cusview;

/**
 * 监听 ListView,GridView,ScrollView,HorizontalListView在滚动时的接口
 */
public interface AbOnScrollListener {
	public void onScroll(int scrollX);

	public void onScrollToLeft();

	public void onScrollToRight();
	public void onScrollStoped();

}
