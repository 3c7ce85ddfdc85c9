/*
 * Shows the nurse's schedule tags in a four-column grid with a trailing blank item that serves as
 * the add button, and opens EditTagActivity to edit or add a tag. Tags are fetched from GET_TAGS
 * for App.getNurseId() on create, and again whenever message 1 reaches the static main-looper
 * handler, which forwards it to the instance held in current. listTags always ends with the blank
 * item, so every position before the last maps to a real tag.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.bean.ScheduleTag;
import com.ralnevio.healthcarenurse.bean.ScheduleTagBase;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.ralnevio.healthcarenurse.ui.adapter.TagAdapter;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 班次标签：列出标签，点击编辑，最后的“+”添加
 */
public class ScheduTagActivity extends BaseActivity implements TagAdapter.OnRecyclerItemClickListener {

	@ViewInject(R.id.rv_tags)
	private RecyclerView rv_tags;

	private TagAdapter adapter;
	/**
	 * Replaced rather than mutated by showTags; once onCreate has run, its last element is always
	 * the blank placeholder.
	 */
	private List<ScheduleTag> listTags = new ArrayList<ScheduleTag>();

	/**
	 * The most recently created instance; onDestroy clears it only while it still points to that
	 * instance, so destroying an older screen does not unset a newer one.
	 */
	private static ScheduTagActivity current;

	/**
	 * 1：标签已添加或修改，重新获取
	 */
	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Other what values, and messages that arrive while no screen is alive, are ignored.
			if (msg.what == 1 && current != null) {
				current.getTags();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedu_tag);
		initViewID();
		current = this;
		adapter = new TagAdapter(this);
		adapter.setOnItemClickListener(this);
		rv_tags.setLayoutManager(new GridLayoutManager(this, 4));
		rv_tags.setAdapter(adapter);
		// Shows only the "+" item at once, so adding works before the response arrives or without
		// one.
		showTags(new ArrayList<ScheduleTag>());
		getTags();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (current == this) {
			current = null;
		}
	}

	/**
	 * 标签后面加一个空的“+”项
	 */
	private void showTags(List<ScheduleTag> tags) {
		// Copies the list so the caller's list is not changed when the placeholder is appended;
		// for example, three tags become four items, where positions 0 to 2 edit and 3 adds.
		listTags = new ArrayList<ScheduleTag>(tags);
		listTags.add(new ScheduleTag());
		adapter.setData(listTags);
	}

	@Override
	public void onItemClick(int position) {
		Intent intent = new Intent(ScheduTagActivity.this, EditTagActivity.class);
		// Only real tags pass their id, name, begin and stop times, note and color; the last
		// position starts the edit screen with no extras.
		if (position < listTags.size() - 1) {
			ScheduleTag tag = listTags.get(position);
			intent.putExtra("tagId", tag.getNurseNofreeShiftId());
			intent.putExtra("Tname", tag.getNurseNofreeShiftName());
			intent.putExtra("Tctime", tag.getNurseNofreeShiftBegintime());
			intent.putExtra("Tetime", tag.getNurseNofreeShiftStoptime());
			intent.putExtra("Tnote", tag.getNurseNofreeShiftNote());
			intent.putExtra("Tcolor", tag.getNurseNofreeShiftColor());
		}
		startActivity(intent);
	}

	private void getTags() {
		// When offline, only a message is shown and the current grid is kept.
		if (!CommonUtils.isNetWorkConnected()) {
			updateUI("请检查网络状况");
			return;
		}
		OkHttpUtils.post().url(ConnUrls.GET_TAGS)
				.addParams("nurseId", App.getNurseId())
				.build().execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						ScheduleTagBase responseBody = GsonUtil.getObject(response, ScheduleTagBase.class);
						L.e("gettags", response);
						if (responseBody != null) {
							if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
								// A SUCCESS response with null json leaves the current grid
								// unchanged.
								if (responseBody.getJson() != null) {
									showTags(responseBody.getJson());
								}
							} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
								L.e("gettags", responseBody.errorCode + "：数据库未找到数据");
								// DATA_NOT_FOUND resets the grid to only the placeholder; the
								// remaining error codes are just logged and keep what is shown.
								showTags(new ArrayList<ScheduleTag>());
							} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
								L.e("gettags", responseBody.errorCode + "：输入参数错误");
							} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
								L.e("gettags", responseBody.errorCode + "：服务器异常");
							} else {
								L.e("gettags", responseBody.errorCode + "：未知异常");
							}
						} else {
							L.e("gettags", "返回数据为空");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						L.e("gettags", "网络异常");
						updateUI("网络异常");
					}
				});
	}
}
