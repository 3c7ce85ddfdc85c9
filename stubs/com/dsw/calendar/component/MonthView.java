// Stub: stands in for the month calendar's MonthView (com.dsw.calendar, not served by any registry).
// Draws one month as a 7-column grid (Sunday first): each day's number and, under it, the text of its
// CalendarInfo in that info's colour and its note. A tapped day is selected and drawn highlighted, and the
// IDateClick hears of it (month 1-based); tapping the selected day again fires the note listener.
package com.dsw.calendar.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dsw.calendar.entity.CalendarInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthView extends View {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int DEFAULT_DES_COLOR = Color.parseColor("#666666");

	private final int year;
	private final int month; // 0-based, as Calendar
	private final int firstWeekday; // 0 = Sunday
	private final int daysInMonth;
	private int selectedDay;
	private List<CalendarInfo> calendarInfos = new ArrayList<CalendarInfo>();
	private IDateClick dateClick;
	private View.OnClickListener noteClick;

	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float weekRowHeight;
	private final float cellHeight;

	public MonthView(Context context) {
		super(context);
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
		daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		weekRowHeight = dp(32);
		cellHeight = dp(64);
		paint.setTextAlign(Paint.Align.CENTER);
		selectedPaint.setColor(Color.parseColor("#BBDEFB"));
	}

	public int getYear() {
		return year;
	}

	/** 1-based. */
	public int getMonth() {
		return month + 1;
	}

	public void setCalendarInfos(List<CalendarInfo> infos) {
		calendarInfos = infos != null ? infos : new ArrayList<CalendarInfo>();
		invalidate();
	}

	public void setDateClick(IDateClick dateClick) {
		this.dateClick = dateClick;
	}

	public void setNoteClick(View.OnClickListener noteClick) {
		this.noteClick = noteClick;
	}

	private int rows() {
		return (firstWeekday + daysInMonth + 6) / 7;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) (weekRowHeight + rows() * cellHeight);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 7f;
		paint.setTextSize(sp(13));
		paint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), weekRowHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		}
		for (int day = 1; day <= daysInMonth; day++) {
			int index = firstWeekday + day - 1;
			float left = cellWidth * (index % 7);
			float top = weekRowHeight + cellHeight * (index / 7);
			float centerX = left + cellWidth / 2;
			if (day == selectedDay) {
				canvas.drawRect(left + dp(2), top + dp(2), left + cellWidth - dp(2), top + cellHeight - dp(2), selectedPaint);
			}
			paint.setTextSize(sp(16));
			paint.setColor(Color.BLACK);
			canvas.drawText(String.valueOf(day), centerX, top + dp(22), paint);
			CalendarInfo info = infoFor(day);
			if (info == null) {
				continue;
			}
			paint.setTextSize(sp(11));
			if (!TextUtils.isEmpty(info.des)) {
				paint.setColor(TextUtils.isEmpty(info.desColor) ? DEFAULT_DES_COLOR : Color.parseColor(info.desColor));
				canvas.drawText(fit(info.des, cellWidth), centerX, top + dp(40), paint);
			}
			if (!TextUtils.isEmpty(info.note)) {
				paint.setColor(Color.DKGRAY);
				canvas.drawText(fit(info.note, cellWidth), centerX, top + dp(56), paint);
			}
		}
	}

	private CalendarInfo infoFor(int day) {
		for (CalendarInfo info : calendarInfos) {
			if (info.year == year && info.month == month + 1 && info.day == day) {
				return info;
			}
		}
		return null;
	}

	private String fit(String text, float cellWidth) {
		return TextUtils.ellipsize(text, paint, cellWidth - dp(4), TextUtils.TruncateAt.END).toString();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP || event.getY() < weekRowHeight) {
			return super.onTouchEvent(event);
		}
		int column = Math.min(6, (int) (event.getX() / (getWidth() / 7f)));
		int row = (int) ((event.getY() - weekRowHeight) / cellHeight);
		int day = row * 7 + column - firstWeekday + 1;
		if (day < 1 || day > daysInMonth) {
			return true;
		}
		if (day == selectedDay && noteClick != null) {
			noteClick.onClick(this);
		}
		selectedDay = day;
		invalidate();
		if (dateClick != null) {
			dateClick.onClickOnDate(year, month + 1, day);
		}
		return true;
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private float sp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
	}

	public interface IDateClick {

		void onClickOnDate(int year, int month, int day);
	}
}
