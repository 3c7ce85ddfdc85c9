/*
 * Lists the nurses who follow the current nurse, ten per page, with pull-to-refresh, load-more and
 * a tap that opens OtherInfoActivity for the chosen follower. pageNum is the shared page cursor:
 * onRefresh resets it to 0, onLoad increments it, and getFansNurse's callback reads it to decide
 * whether to replace or extend listData and the adapter data. getView loads avatars through Glide
 * and keeps them in headBitmaps, keyed by header path. The click handler then passes a compressed
 * copy to the next screen without downloading it again.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.FansBase;
import com.ralnevio.healthcarenurse.bean.FansBase.Fans;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.dorletor.ui.adapter.BaseViewHolder;
import com.dorletor.ui.adapter.NewBaseAdapter;
import com.dorletor.ui.view.adapterview.LoadMoreListView;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.log.T;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/** 我的粉丝 */
public class MyFansActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		LoadMoreListView.ILoadListener {

	@ViewInject(R.id.lv_fans_nurse)
	private LoadMoreListView lv_fans_nurse;

	private NewBaseAdapter<FansBase.Fans> fansAdapter;

	@ViewInject(R.id.swip_fans_nurse)
	private SwipeRefreshLayout swip;

	@ViewInject(R.id.iv_no_data)
	private ImageView iv_no_data;

	/**
	 * Zero-based page index sent to the server; the callback reads its value when the reply
	 * arrives, not the value used for the request.
	 */
	private int pageNum = 0;

	/**
	 * Overwritten by every getView call, so it refers only to the last row bound; the per-row code
	 * works on a local copy.
	 */
	private ImageView iv_fans_header;

	/**
	 * Rows in the order the adapter shows them; getView and onItemClick index into it by position,
	 * so it must stay in step with the adapter data. It stays null until the first reply that
	 * carries a list.
	 */
	private List<FansBase.Fans> listData;

	/**
	 * Avatar bitmaps keyed by header path; entries are added only when a Glide load completes and
	 * are never removed.
	 */
	private Map<String, Bitmap> headBitmaps = new HashMap<String, Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
		initViewID();
		initView();
		// The first fetch runs with pageNum 0, so its reply replaces the list.
		getFansNurse();
	}

	private void initView() {
		swip.setOnRefreshListener(this);
		swip.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		lv_fans_nurse.setInterface(this);

		fansAdapter = new NewBaseAdapter<FansBase.Fans>(this) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.activity_fans_lv_item_layout, parent, false);
				}

				TextView tv_nurse_name = BaseViewHolder.get(convertView, R.id.tv_nurse_name);
				TextView tv_nurse_hospital = BaseViewHolder.get(convertView,
						R.id.tv_nurse_hospital);
				TextView tv_nurse = BaseViewHolder.get(convertView, R.id.tv_nurse);
				TextView tv_country_authen = BaseViewHolder.get(convertView,
						R.id.tv_country_authen);
				TextView tv_realname_authen = BaseViewHolder.get(convertView,
						R.id.tv_realname_authen);
				TextView tv_nurse_introduce = BaseViewHolder.get(convertView,
						R.id.tv_nurse_introduce);
				// Looked up by id on every call, so it works for both new and recycled rows.
				iv_fans_header = BaseViewHolder.get(convertView, R.id.iv_fans_header);
				// 图片异步加载完成后显示在本行的头像控件上
				final ImageView rowHeader = iv_fans_header;

				Log.i("tag", "位置=" + position);
				final Fans fans = listData.get(position);
				// The tag, keyed by the view id, holds the follower this row shows now; a recycled
				// row gets a new tag before its old image load finishes.
				rowHeader.setTag(R.id.iv_fans_header, fans);// 本行此刻显示的粉丝
				Glide.with(getApplicationContext())
						.load(ConnUrls.BASE_PHO_URL + fans.getNurseHeader()).asBitmap()
						.into(new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap resource,
									GlideAnimation<? super Bitmap> glideAnimation) {
								// Compares references: if the row was rebound to another follower,
								// the late bitmap is not drawn, but it is still cached for its own
								// follower below.
								if (rowHeader.getTag(R.id.iv_fans_header) == fans) {// 本行已复用给别的粉丝时不覆盖其头像
									rowHeader.setImageBitmap(resource);
								}
								headBitmaps.put(fans.getNurseHeader(), resource);
							}
						});

				// 昵称
				if (!TextUtils.isEmpty(fans.getNurseNick())) {
					tv_nurse_name.setText(fans.getNurseNick());
				} else {
					tv_nurse_name.setText("无");
				}

				// 工作单位
				if (!TextUtils.isEmpty(fans.getWorkUnit())) {
					tv_nurse_hospital.setText(fans.getWorkUnit());
				} else {
					tv_nurse_hospital.setText("无");
				}

				// 个人信息
				if (!TextUtils.isEmpty(fans.getNurseNote())) {
					tv_nurse_introduce.setText(fans.getNurseNote());
				} else {
					tv_nurse_introduce.setText("无");
				}

				return convertView;
			}
		};
		lv_fans_nurse.setAdapter(fansAdapter);
		lv_fans_nurse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fans fans = listData.get(position);
				// Null when the avatar has not finished loading, for example after a tap before
				// Glide delivers; then a toast appears and an empty byte array is sent as the
				// bitmap extra.
				Bitmap headBitmap = headBitmaps.get(fans.getNurseHeader());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				if (headBitmap != null) {
					// JPEG at quality 50 keeps the byte array carried in the Intent smaller.
					headBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				} else {
					T.showS("图片为空");
				}
				byte[] mByte = baos.toByteArray();
				Intent intent = new Intent(MyFansActivity.this, OtherInfoActivity.class);
				intent.putExtra("bitmap", mByte);
				// The profile opened is that of the follower id taken from getFollowFollowid.
				intent.putExtra("nurseId", fans.getFollowFollowid());
				intent.putExtra("name", fans.getNurseNick());
				intent.putExtra("workUnit", fans.getWorkUnit());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Back to page 0, so the reply replaces the whole list instead of appending to it.
		pageNum = 0;
		getFansNurse();
		// The spinner stops as soon as the request is sent, before the reply arrives.
		if (swip.isShown()) {
			swip.setRefreshing(false);
		}
	}

	@Override
	public void onLoad() {
		// Full pages of ten mean more may exist. After pages 0 and 1, listData has 20 rows and 20
		// % 10 == 0, so pageNum becomes 2 and page 2 is requested 600 ms later; with 15 rows
		// nothing is requested.
		if (listData != null && listData.size() > 0 && listData.size() % 10 == 0) {
			// Incremented before the delay, so the delayed request and its reply both see the next
			// page number.
			pageNum++;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					getFansNurse();
					lv_fans_nurse.loadComplete();
				}
			}, 600);
		} else {
			lv_fans_nurse.loadComplete();
		}
	}

	private void getFansNurse() {

		if (!CommonUtils.isNetWorkConnected()) {
			Toast.makeText(this, "请检查网络状况", Toast.LENGTH_SHORT).show();
		} else {
			String url = ConnUrls.QUERY_FANS;
			OkHttpUtils.post().url(url).addParams("befollowId", App.getNurseId())
					.addParams("pageNum", pageNum + "").build().execute(new StringCallback() {

						@SuppressWarnings("unchecked")
						@Override
						public void onResponse(String response) {
							// Shown first and hidden when rows arrive, so an empty first page
							// leaves it visible.
							iv_no_data.setVisibility(View.VISIBLE);
							FansBase responseBody = GsonUtil.getObject(response, FansBase.class);
							L.e("info", response);
							if (responseBody != null) {
								// && binds tighter than ||, so this means SUCCESS, or
								// DATA_NOT_FOUND on page 0 only; DATA_NOT_FOUND on a later page
								// falls through to the logging branch below.
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS || responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND && pageNum == 0) {// 第一页的300（未找到数据）即没有粉丝
									if (responseBody.getJson() != null
											&& responseBody.getJson().size() > 0) {
										List<Fans> list = responseBody.getJson();
										// Page 0 replaces both listData and the adapter data;
										// later pages append the same rows to both, so positions
										// still match.
										if (pageNum == 0) {
											listData = list;
											fansAdapter.setData(list);
										} else {
											listData.addAll(list);
											fansAdapter.setMoreData(list);
										}
										iv_no_data.setVisibility(View.GONE);
									} else {
										if (pageNum == 0) {
											listData = new ArrayList<FansBase.Fans>();
											fansAdapter.setData(listData);
										} else {
											// An empty later page keeps the rows already shown and
											// hides the placeholder.
											iv_no_data.setVisibility(View.GONE);
										}
									}
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {// 数据库未找到数据
									// Reached only for DATA_NOT_FOUND after page 0; it is logged,
									// and the rows already shown are kept.
									L.e("info_error", responseBody.errorCode + "：数据库未找到数据");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR)// 输入参数错误
								{
									L.e("info_error", responseBody.getData());
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR)// 服务器异常
								{
									L.e("info_error", responseBody.errorCode + "：服务器异常");
								} else {
									L.e("info_error", responseBody.errorCode + "：未知异常");
								}
							} else {
								L.e("info_error", "返回数据为空");
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							// A transport failure is only logged; the list and placeholder stay as
							// they were.
							L.e("info_error", "网络异常");
						}
					});

		}
	}
}
