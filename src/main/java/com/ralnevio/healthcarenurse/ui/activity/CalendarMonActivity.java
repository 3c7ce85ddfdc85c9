/*
 * Shows a month calendar marked with the nurse's unavailable periods and lets a date carry a note.
 * onCreate fires an asynchronous request for those periods; its success callback turns each record
 * into a CalendarInfo in list and hands the whole list to the calendar view. Tapping a date stores
 * it in selYear, selMonth and selDay, which showEditDialog later uses to add or update that date's
 * note through setcalendarInfoNote. list is the single source the view is refreshed from, so every
 * change to it is followed by setCalendarInfos.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.NurseFreeTimeBase;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.dsw.calendar.component.MonthView;
import com.dsw.calendar.entity.CalendarInfo;
import com.dsw.calendar.views.GridCalendarView;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

/**
 * 显示当前月份的activity
 */
public class CalendarMonActivity extends BaseActivity {
	/**
	 * Currently selected date, with the month 1-based; starts as today and changes with each date
	 * tap.
	 */
	private int selYear;
	private int selMonth;
	private int selDay;
	
	@ViewInject(R.id.gridMonthView)
	private GridCalendarView gridCalendarView;// 日历
	@ViewInject(R.id.ll_container)
	private LinearLayout ll_container;

	/**
	 * Entries shown on the calendar; both server records and user notes are added here.
	 */
	List<CalendarInfo> list = new ArrayList<CalendarInfo>();
	List<NurseFreeTimeBase.NurseFreeTime> listFreeTime = new ArrayList<NurseFreeTimeBase.NurseFreeTime>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_mon);
		initViewID();
		// The request is asynchronous, so initView runs before any response arrives, and
		// changeFreeTime later draws into the already configured calendar.
		getNurseTime();
		initView();
	}

	private void initView() {
		Calendar calendar = Calendar.getInstance();
		selYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March gives 2 and is stored as 3.
		selMonth = calendar.get(Calendar.MONTH) + 1;
		selDay = calendar.get(Calendar.DAY_OF_MONTH);
		// 日历监听
		gridCalendarView
		.setDateClick(new MonthView.IDateClick() {

			@Override
			public void onClickOnDate(int year,
					int month, int day) {
				CalendarMonActivity.this.selYear = year;
				CalendarMonActivity.this.selMonth = month;
				CalendarMonActivity.this.selDay = day;
			}
		});
		gridCalendarView.setNoteClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 跳出输入备注的对话框
	 */
	private void showEditDialog() {
		final View viewDialog = getLayoutInflater().inflate(
				R.layout.dialog_update_data, null);
		final EditText et_info = (EditText) viewDialog
				.findViewById(R.id.et_info);
		new AlertDialog.Builder(this).setTitle("备注").setView(viewDialog)
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Input is trimmed, so a note of only spaces counts as empty and is rejected with
				// a Snackbar.
				String info = et_info.getText().toString().trim();
				if (!TextUtils.isEmpty(info)) {
					setcalendarInfoNote(selYear, selMonth, selDay, info);
					// The whole list is pushed again so the view redraws with the new note.
					gridCalendarView.setCalendarInfos(list);
				} else {
					CalendarMonActivity.this.SnackBar("不能为空");
				}
			}

		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}

	/**
	 * 对list个别下标下的备注进行赋值
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param day
	 *            日
	 * @param note
	 *            需要赋值的内容
	 */
	public void setcalendarInfoNote(int year, int month, int day, String note) {
		// With no entries yet, a fresh list holding just this note is created.
		if (list == null || list.size() == 0) {
			list = new ArrayList<CalendarInfo>();
			list.add(new CalendarInfo(year, month, day, note, 3));
		} else {
			// The first entry with the same year, month and day gets its note replaced, so
			// repeated notes on one date update rather than duplicate; otherwise a new entry is
			// appended.
			for (CalendarInfo calendarInfo : list) {
				if (calendarInfo.day == day && calendarInfo.month == month
						&& calendarInfo.year == year) {
					calendarInfo.setNote(note);
					return;
				}
			}
			list.add(new CalendarInfo(year, month, day, note, 3));
		}
	}

	/**
	 * 用于弹出SnackBar提示
	 * 
	 * @param msg
	 *            弹出的消息内容
	 */
	private void SnackBar(String msg) {
		Snackbar.make(ll_container, msg, Snackbar.LENGTH_SHORT).show();
	}

	/**
	 * 获取护士不出车时间数据
	 */
	private void getNurseTime() {
		// Offline, only a Snackbar is shown and no request is made.
		if (!CommonUtils.isNetWorkConnected()) {
			SnackBar("请检查网络状况");
			return;
		}
		//查询护士的不出车时段
		String url = ConnUrls.SEARCH_NOFREE_TIME_WEEK;
		OkHttpUtils
		.post()
		.url(url)
		.addParams("nurseId", App.getNurseId())
		.build()
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				L.e("nursetime", "网络异常");
			}

			@Override
			public void onResponse(String response) {
				NurseFreeTimeBase responseBody = GsonUtil.getObject(response, NurseFreeTimeBase.class);
				L.e("nursetime", response);
				// Only a SUCCESS code with a non-empty list changes listFreeTime and the calendar;
				// every other outcome, including onError, is just logged.
				if (responseBody != null) {
					if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
						if (responseBody.getJson() != null
								&& responseBody.getJson().size() > 0) {
							listFreeTime = responseBody.getJson();
							changeFreeTime();
						}
					} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
						L.e("nursetime", responseBody.errorCode + "：数据库未找到数据");
					} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
						L.e("nursetime", responseBody.getData());
					} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
						L.e("nursetime", responseBody.errorCode + "：服务器异常");
					} else {
						L.e("nursetime", responseBody.errorCode + "：未知异常");
					}
				} else {
					L.e("nursetime", "返回数据为空");
				}

			}
		});
	}
	
	/**
	 * 对查询出来的不出车时间记录进行解析成Calendar，并显示出来
	 */
	public void changeFreeTime(){
		NurseFreeTimeBase.NurseFreeTime time = null;
		for (int i = 0; i < listFreeTime.size(); i++) {
			time = listFreeTime.get(i);
			// Dates are read as two-digit-year strings: "17-03-05" splits into 17, 03 and 05 and
			// gives year 2017, month 3, day 5; a string with fewer than three parts or a
			// non-numeric part throws.
			String[] dateParts = time.getDates().split("-");
			int year = Integer.parseInt("20"+dateParts[0]);
			int month = Integer.parseInt(dateParts[1]);
			int day = Integer.parseInt(dateParts[2]);
			// A missing shift name, color or note falls back to an empty string, so the
			// CalendarInfo never receives null text.
			String des = "";
			if(!TextUtils.isEmpty(time.getNurseNofreeShiftName())){
				des = time.getNurseNofreeShiftName();
			}
			String desColor = "";
			if(!TextUtils.isEmpty(time.getNurseNofreeShiftColor())){
				desColor = time.getNurseNofreeShiftColor();
			}
			String note = "";
			if(!TextUtils.isEmpty(time.getNurseNofreeNote())){
				note = time.getNurseNofreeNote();
			}
			// Records are appended to whatever list already holds, so notes added earlier stay
			// alongside them.
			list.add(new CalendarInfo(year, month, day, des,desColor, 3, note));
		}
		gridCalendarView.setCalendarInfos(list);
	}

}
