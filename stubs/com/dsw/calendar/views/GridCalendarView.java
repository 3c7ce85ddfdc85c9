// Stub: stands in for the month calendar's GridCalendarView (com.dsw.calendar, not served by any registry).
// Usable from layout XML: a title with the current year and month over a MonthView grid of that month.
package com.dsw.calendar.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsw.calendar.component.MonthView;
import com.dsw.calendar.entity.CalendarInfo;

import java.util.List;

public class GridCalendarView extends LinearLayout {

	private MonthView monthView;

	public GridCalendarView(Context context) {
		super(context);
		init(context);
	}

	public GridCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		monthView = new MonthView(context);
		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setTextColor(Color.BLACK);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		title.setPadding(0, padding, 0, padding);
		title.setText(monthView.getYear() + "年" + monthView.getMonth() + "月");
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setCalendarInfos(List<CalendarInfo> calendarInfos) {
		monthView.setCalendarInfos(calendarInfos);
	}

	public void setDateClick(MonthView.IDateClick dateClick) {
		monthView.setDateClick(dateClick);
	}

	public void setNoteClick(View.OnClickListener noteClick) {
		monthView.setNoteClick(noteClick);
	}
}
