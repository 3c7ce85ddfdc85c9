/*
 * Drives the nurse's schedule screens under Robolectric against the stub backend inherited from
 * AppTest. These are the month calendar that colours not-free days, and the tag list whose cells
 * open an edit screen for adding, renaming or refusing a shift tag. Each test logs in as nurse 1,
 * builds the screen and waits for the backend's reply to fill it. It then taps through the UI and
 * checks both what is drawn and the row stored in the backend's shifts table. The helpers run the
 * main looper before reading views, because view holders, wheel items and month cells exist only
 * after layout.
 */
package com.ralnevio.healthcarenurse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dsw.calendar.component.MonthView;
import com.dsw.calendar.views.GridCalendarView;
import com.google.gson.JsonObject;
import com.ralnevio.healthcarenurse.ui.activity.CalendarMonActivity;
import com.ralnevio.healthcarenurse.ui.activity.EditTagActivity;
import com.ralnevio.healthcarenurse.ui.activity.ScheduTagActivity;
import com.ralnevio.healthcarenurse.ui.cusview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScheduleTest extends AppTest {

	/**
	 * Stores the id, then blocks until App reads it back, so screens built afterwards load that
	 * nurse's data.
	 */
	private static void login(String nurseId) throws Exception {
		App.setNurseId(nurseId);
		waitFor(() -> nurseId.equals(App.getNurseId()));
	}

	/** Runs the main looper's due work and its frames (layout) for a moment of its clock. */
	private static void frames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static String tagText(RecyclerView rv, int position) {
		// Lays out first, since findViewHolderForAdapterPosition gives null for a position with no
		// bound holder, and the next line would then throw.
		frames();
		return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_tag)).getText().toString();
	}

	/** Taps the tag cell at position and opens the EditTagActivity it starts. */
	private static EditTagActivity openTag(ScheduTagActivity list, RecyclerView rv, int position) {
		frames();
		rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_tag).performClick();
		// Takes the intent the tap started, so the edit screen is built with the same extras the
		// list put on it.
		Intent intent = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(EditTagActivity.class, intent).setup().get();
	}

	private JsonObject shift(String name) {
		// Reads under the backend's monitor, the lock every helper here takes when it touches the
		// tables; the tests rely on a null result when no tag has that name.
		synchronized (backend) {
			return backend.find("shifts", "nurseNofreeShiftName", name);
		}
	}

	/** Rolls a wheel of the time dialog to the item and lets it settle there. */
	private static void roll(WheelView wheel, int index) {
		frames();
		// One item's height is measured from the first child of the wheel's inner group, so index
		// times that height brings that item to the scroll position. The frames() call before it
		// makes sure the items have a height at all.
		wheel.scrollTo(0, index * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		// The release ends the simulated drag at the new position; the frames that follow run
		// whatever the wheel posts in response before the caller confirms.
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		frames();
	}

	/** A canvas that notes each text the view draws with its colour, and each rectangle. */
	private static class Drawn extends Canvas {
		/**
		 * Entries look like "早班#42A854": the text, then its paint colour as six hex digits, with
		 * alpha dropped by the 0xFFFFFF mask.
		 */
		final List<String> texts = new ArrayList<String>();
		final List<RectF> rects = new ArrayList<RectF>();

		Drawn(View view) {
			// Bitmap.createBitmap rejects a zero width or height, so the view must already be laid
			// out. Drawing happens in the constructor, so each new Drawn is a fresh snapshot.
			super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
			view.draw(this);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// Does not call super, so recorded text never reaches the bitmap; only the list
			// matters.
			texts.add(text + String.format("#%06X", paint.getColor() & 0xFFFFFF));
		}

		@Override
		public void drawRect(float left, float top, float right, float bottom, Paint paint) {
			// Only the bounds are kept and the paint is ignored, so any filled or stroked
			// rectangle counts.
			rects.add(new RectF(left, top, right, bottom));
		}
	}

	@Test
	public void calendarShowsEachNotFreeDaysShiftInItsColourAndATappedDayIsSelected() throws Exception {
		login("1");
		CalendarMonActivity activity = Robolectric.buildActivity(CalendarMonActivity.class).setup().get();
		MonthView month = (MonthView) ((GridCalendarView) activity.findViewById(R.id.gridMonthView)).getChildAt(1);
		Calendar today = Calendar.getInstance();
		// Each pair is a day offset from today and the text-plus-colour that day's cell should
		// draw.
		String[][] stored = {{"-2", "晚班#5173BA"}, {"1", "早班#42A854"}, {"3", "休息#999999"}};
		List<String> shown = new ArrayList<String>();
		for (String[] s : stored) {
			Calendar day = (Calendar) today.clone();
			day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(s[0]));
			// Only days inside the current month are expected, since the view shows one month; on
			// the 2nd, for example, the -2 offset lands in the previous month and is dropped.
			if (day.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
				shown.add(s[1]);
			}
		}
		// Waits for the backend's shifts to be drawn, taking a new snapshot on each try.
		waitFor(() -> new Drawn(month).texts.containsAll(shown));
		List<String> shifts = new Drawn(month).texts;
		// Keeps only texts starting with one of the three shift names, so the equality checks both
		// their order and that no other day drew a shift.
		shifts.removeIf(t -> !t.matches("[晚早休].*"));
		assertEquals(shown, shifts);

		// Taps the 1st, or the 2nd when today is the 1st, so the tapped day is never today.
		int day = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
		Calendar first = (Calendar) today.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Cell index counted from Sunday in the first row: if the 1st is a Tuesday (DAY_OF_WEEK
		// 3), day 1 gives 3 - 1 + 1 - 1 = 2, the third column of the first row.
		int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
		float density = month.getResources().getDisplayMetrics().density;
		float x = month.getWidth() / 7f * (cell % 7 + 0.5f);
		// The arithmetic treats rows as 64 dp tall below a 32 dp band; for cell 2, x = width / 7 *
		// 2.5 and y = density * (32 + 64 * 0.5) = density * 64, the middle of that cell.
		float y = density * (32 + 64 * (cell / 7 + 0.5f));
		long t = SystemClock.uptimeMillis();
		month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		List<RectF> selected = new Drawn(month).rects;
		// Exactly one rectangle must be drawn after the tap, and it must cover the tapped point.
		assertEquals(1, selected.size());
		assertTrue(selected.get(0).contains(x, y));
	}

	private static void confirm(Dialog dialog) {
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posts on the main looper, so the dialog's result reaches the
		// screen before the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addATagWithColourTimesNameAndNote() throws Exception {
		login("1");
		ScheduTagActivity list = Robolectric.buildActivity(ScheduTagActivity.class).setup().get();
		RecyclerView rv = list.findViewById(R.id.rv_tags);
		// Four cells load; the last one shows no text, and opening it creates a new tag.
		waitFor(() -> rv.getAdapter().getItemCount() == 4);
		assertEquals("早班", tagText(rv, 0));
		assertEquals("休息", tagText(rv, 2));
		assertEquals("", tagText(rv, 3));

		EditTagActivity edit = openTag(list, rv, 3);
		type(edit, R.id.et_tag_name, "夜班");
		type(edit, R.id.et_tag_note, "夜间照护");
		click(edit, R.id.rl_tag_color);
		GridView colours = ShadowDialog.getLatestDialog().findViewById(R.id.gv_tags_color);
		frames();
		// Picks the third colour; the stored row below shows which value it maps to.
		colours.performItemClick(colours.getChildAt(2), 2, 2);
		click(edit, R.id.rl_tag_time);
		Dialog times = ShadowDialog.getLatestDialog();
		// The two rolls set start and end; the label asserted after confirming shows the times
		// they choose.
		roll(times.findViewById(R.id.wheel_view_one), 20);
		roll(times.findViewById(R.id.wheel_view_two), 24);
		confirm(times);
		assertEquals("18:00-20:00", ((TextView) edit.findViewById(R.id.tv_tag_time)).getText().toString());
		click(edit, R.id.tv_save_tag);

		// The saved tag takes position 3, ahead of the blank cell, and the count grows to five.
		waitFor(() -> rv.getAdapter().getItemCount() == 5);
		assertTrue(edit.isFinishing());
		assertEquals("夜班", tagText(rv, 3));
		JsonObject row = shift("夜班");
		assertEquals("1", StubBackend.str(row, "nurseNofreeShiftNurseid"));
		assertEquals("#E60000", StubBackend.str(row, "nurseNofreeShiftColor"));
		assertEquals("18:00", StubBackend.str(row, "nurseNofreeShiftBegintime"));
		assertEquals("20:00", StubBackend.str(row, "nurseNofreeShiftStoptime"));
		assertEquals("夜间照护", StubBackend.str(row, "nurseNofreeShiftNote"));
	}

	@Test
	public void editATagAndTheListReloadsWithTheChange() throws Exception {
		login("1");
		ScheduTagActivity list = Robolectric.buildActivity(ScheduTagActivity.class).setup().get();
		RecyclerView rv = list.findViewById(R.id.rv_tags);
		waitFor(() -> rv.getAdapter().getItemCount() == 4);

		EditTagActivity edit = openTag(list, rv, 0);
		assertEquals("早班", ((TextView) edit.findViewById(R.id.et_tag_name)).getText().toString());
		assertEquals("8:00-12:00", ((TextView) edit.findViewById(R.id.tv_tag_time)).getText().toString());
		type(edit, R.id.et_tag_name, "上午班");
		click(edit, R.id.tv_save_tag);

		waitFor(() -> "上午班".equals(tagText(rv, 0)));
		assertTrue(edit.isFinishing());
		JsonObject row = shift("上午班");
		// The renamed tag keeps id 701 and its other fields, and no row keeps the old name, so an
		// edit changes the stored row rather than adding one.
		assertEquals("701", StubBackend.str(row, "nurseNofreeShiftId"));
		assertEquals("#42A854", StubBackend.str(row, "nurseNofreeShiftColor"));
		assertEquals("8:00", StubBackend.str(row, "nurseNofreeShiftBegintime"));
		assertEquals("上午出诊", StubBackend.str(row, "nurseNofreeShiftNote"));
		assertNull(shift("早班"));
	}

	@Test
	public void aTagWithoutNameOrWithAnEndNotAfterItsStartIsRefusedWithTheServersReason() throws Exception {
		login("1");
		ScheduTagActivity list = Robolectric.buildActivity(ScheduTagActivity.class).setup().get();
		RecyclerView rv = list.findViewById(R.id.rv_tags);
		waitFor(() -> rv.getAdapter().getItemCount() == 4);
		EditTagActivity edit = openTag(list, rv, 3);

		// Saving with an empty name gives the first toast.
		click(edit, R.id.tv_save_tag);
		waitFor(() -> "请输入标签名称".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		type(edit, R.id.et_tag_name, "夜班");
		click(edit, R.id.rl_tag_time);
		// Confirming the time dialog without rolling either wheel leaves the end not after the
		// start, which the second toast reports.
		confirm(ShadowDialog.getLatestDialog());
		click(edit, R.id.tv_save_tag);
		waitFor(() -> "结束时间须晚于开始时间".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		// Neither refusal closes the screen, stores a tag or changes the list.
		assertFalse(edit.isFinishing());
		assertNull(shift("夜班"));
		assertEquals(4, rv.getAdapter().getItemCount());
	}
}
