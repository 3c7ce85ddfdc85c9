/*
 * A ScrollView holding one vertical LinearLayout of fixed-height TextViews: offset blank rows,
 * then the items, then offset blank rows again, so the first and last items can both reach the
 * middle. The height is forced to 2*offset+1 rows, so scrolling to index*itemHeight puts that item
 * in the middle row. Every scroll change recolours the rows. After a finger lift, settleTask polls
 * every 50 ms until the position stops changing, then snaps to the nearest item and reports it.
 */
package com.ralnevio.healthcarenurse.ui.cusview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling picker: a column of rows, offset blank rows above and below, that settles on the
 * row nearest the middle when a scroll ends and reports it.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		/**
		 * @param selectedIndex the index in the list given to setItems
		 */
		void onSelected(int selectedIndex, String item);
	}

	private static final int COLOR_SELECTED = Color.parseColor("#333333");
	private static final int COLOR_NORMAL = Color.parseColor("#BBBBBB");

	private LinearLayout rows;
	private List<String> items = new ArrayList<String>();
	/**
	 * The default of 1 gives a three-row view.
	 */
	private int offset = 1;
	/**
	 * 40 dp in pixels, set in init; once the view settles, every scroll position is a multiple of
	 * it.
	 */
	private int itemHeight;
	/**
	 * The scroll position at the previous settle check, compared with the current one to tell
	 * whether movement has stopped.
	 */
	private int lastScrollY;
	private OnWheelViewListener onWheelViewListener;

	/** 滚动停止后对齐到最近的一行 */
	private final Runnable settleTask = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			// The view is still moving, for example in a fling, so it is checked again in 50 ms
			// instead of snapping mid-motion.
			if (y != lastScrollY) {
				lastScrollY = y;
				postDelayed(this, 50);
				return;
			}
			// With itemHeight 40 and y 100, round(2.5) gives 3. The index is clamped to the last
			// item; with no items, min gives -1, max lifts it to 0, and the listener is skipped.
			int index = Math.round((float) y / itemHeight);
			index = Math.max(0, Math.min(index, items.size() - 1));
			smoothScrollTo(0, index * itemHeight);
			if (onWheelViewListener != null && !items.isEmpty()) {
				onWheelViewListener.onSelected(index, items.get(index));
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setVerticalScrollBarEnabled(false);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		rows = new LinearLayout(getContext());
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
	}

	/**
	 * The number of blank rows above and below the items; set it before setItems.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
		// The layout is requested because onMeasure derives the height from offset; rows that are
		// already built keep their old blank count until setItems runs again.
		requestLayout();
	}

	public void setItems(List<String> list) {
		// Copied so later changes to the caller's list cannot put items out of step with the rows.
		items = new ArrayList<String>(list);
		rows.removeAllViews();
		for (int i = 0; i < offset; i++) {
			rows.addView(createRow(""));
		}
		for (String item : items) {
			rows.addView(createRow(item));
		}
		for (int i = 0; i < offset; i++) {
			rows.addView(createRow(""));
		}
		// Recolours for the current scroll so the middle row is dark at once.
		refreshRows(getScrollY());
	}

	/**
	 * Shows the item at position (an index in the list given to setItems) in the middle.
	 */
	public void setSeletion(final int position) {
		// The rows are coloured for the target at once; the scroll is posted so it runs after
		// layout, when the content is tall enough to reach that position.
		refreshRows(position * itemHeight);
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, position * itemHeight);
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private TextView createRow(String text) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setText(text);
		return tv;
	}

	/** 中间一行深色，其余浅色 */
	private void refreshRows(int scrollY) {
		// Blank rows come first, so the middle child is the item index plus offset: with offset 1,
		// itemHeight 40 and scrollY 80, child 3 (item 2) is dark.
		int middle = Math.round((float) scrollY / itemHeight) + offset;
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			((TextView) row).setTextColor(i == middle ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width keeps the parent's spec, and the height is exactly that many rows; for
		// example, offset 1 with 40 dp rows gives 120 dp.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshRows(t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Only the finger lift starts settling; the start position is recorded so the first
			// check can tell whether a fling is still moving.
			lastScrollY = getScrollY();
			postDelayed(settleTask, 50);
		}
		return super.onTouchEvent(ev);
	}
}
