/*
 * Draws a value grid and a polyline. onDraw derives the axis top from getMax and dataFactor and
 * draws one labelled horizontal line per step. It then places each value at the centre of an
 * equal-width column and joins neighbouring points. The setters only store their value and
 * invalidate, so they may be called in any order; a lables array shorter than data leaves the
 * later points unlabelled.
 */
package com.ralnevio.healthcarenurse.ui.cusview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A line chart: one point per value of setData, labelled below with setLables, over horizontal
 * grid lines every setDataFactor units.
 */
public class MyLineView extends View {

	/**
	 * Empty by default, so onDraw draws only the grid until setData is called.
	 */
	private float[] data = new float[0];
	private String[] lables = new String[0];
	private int dataFactor;

	private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLineView(Context context) {
		this(context, null);
	}

	public MyLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gridPaint.setColor(Color.parseColor("#DDDDDD"));
		gridPaint.setStrokeWidth(dp(1));
		linePaint.setColor(Color.parseColor("#3F8FE0"));
		linePaint.setStrokeWidth(dp(2));
		textPaint.setColor(Color.parseColor("#666666"));
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
				getResources().getDisplayMetrics()));
	}

	public void setData(float[] data) {
		this.data = data;
		invalidate();
	}

	public void setLables(String[] lables) {
		this.lables = lables;
		invalidate();
	}

	/**
	 * The largest value of setData, 0 when there is none.
	 */
	public float getMax() {
		// Starting at 0 means negative values never raise the result, and an empty array gives 0.
		float max = 0;
		for (float value : data) {
			max = Math.max(max, value);
		}
		return max;
	}

	/**
	 * The value step between two grid lines.
	 */
	public void setDataFactor(int dataFactor) {
		this.dataFactor = dataFactor;
		invalidate();
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A step of zero or less is treated as 1.
		int step = dataFactor > 0 ? dataFactor : 1;
		// For example, a max of 23 with step 5 gives ceil(4.6) = 5 lines, so top is 25 and the
		// labels are 0, 5 through 25. A max of 0 still gives one line, so top is never 0 when the
		// points are divided by it.
		int lines = Math.max(1, (int) Math.ceil(getMax() / step));
		float top = lines * step;

		// The 40 dp on the left leaves room for the y labels, which are right-aligned 6 dp from
		// the axis.
		float left = dp(40), right = getWidth() - dp(16);
		float chartTop = dp(16), chartBottom = getHeight() - dp(24);
		float textHeight = textPaint.getTextSize();

		// 横向网格线及Y轴刻度
		for (int i = 0; i <= lines; i++) {
			// Line i sits i/lines of the way from chartBottom, which is value 0, up to chartTop,
			// which is value top.
			float y = chartBottom - (chartBottom - chartTop) * i / lines;
			canvas.drawLine(left, y, right, y, gridPaint);
			String text = String.valueOf(i * step);
			// drawText positions by baseline, so adding a third of the text size roughly centres
			// the label on its line.
			canvas.drawText(text, left - dp(6) - textPaint.measureText(text), y + textHeight / 3, textPaint);
		}

		if (data.length == 0) {
			return;
		}
		// For example, 4 values over 200 px give a gap of 50 px, with points at 25, 75, 125 and
		// 175 px from left.
		float gap = (right - left) / data.length;
		float lastX = 0, lastY = 0;
		for (int i = 0; i < data.length; i++) {
			float x = left + gap * (i + 0.5f);
			// top is at least the max, so no positive value plots above chartTop; a negative value
			// plots below chartBottom.
			float y = chartBottom - (chartBottom - chartTop) * data[i] / top;
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, linePaint);
			}
			canvas.drawCircle(x, y, dp(3), linePaint);
			if (i < lables.length && lables[i] != null) {
				canvas.drawText(lables[i], x - textPaint.measureText(lables[i]) / 2,
						chartBottom + dp(6) + textHeight, textPaint);
			}
			lastX = x;
			lastY = y;
		}
	}
}
