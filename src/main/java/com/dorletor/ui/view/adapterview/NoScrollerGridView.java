package com.dorletor.ui.view.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView，高度展开以显示全部行，可放在ScrollView中
 */
public class NoScrollerGridView extends GridView {

	public NoScrollerGridView(Context context) {
		super(context);
	}

	public NoScrollerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollerGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
