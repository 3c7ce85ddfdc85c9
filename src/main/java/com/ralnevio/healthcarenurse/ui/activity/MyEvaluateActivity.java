/*
 * Shows the evaluations this nurse has received in a swipe-refresh list, with four filter tabs
 * (all, good, average, poor) that each keep the last result they fetched. The shared field type
 * selects the tab. isHavedData sets it, then either shows that tab's cached list or calls
 * getEvaluate. getEvaluate posts the nurse id and type, and on success it shows the returned list
 * and stores it through setListData under the same type. Every request sends pageNum -1, so
 * refresh and load-more both repeat the full query for the current tab. Startup runs onCreate,
 * initViewID, initView and then tab 0 with an empty cache, so the first screen always goes through
 * getEvaluate.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.EvaluateBase;
import com.ralnevio.healthcarenurse.bean.EvaluateBase.Evaluate;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.dorletor.ui.adapter.BaseViewHolder;
import com.ralnevio.healthcarenurse.utils.BaseUtils;
import com.dorletor.ui.adapter.NewBaseAdapter;
import com.dorletor.ui.view.adapterview.LoadMoreListView;
import com.dorletor.ui.view.imageview.RoundImageView;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.image.ImageUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.log.T;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/** 我的评价 */
public class MyEvaluateActivity extends BaseActivity implements View.OnClickListener,
		LoadMoreListView.ILoadListener, SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.lv_user_evaluate)
	private LoadMoreListView lv_user_evaluate;

	@ViewInject(R.id.iv_no_data)
	private ImageView iv_no_data;

	@ViewInject(R.id.swip_user_evaluate)
	private SwipeRefreshLayout swip;

	@ViewInject(R.id.tv_all)
	private TextView tv_all;

	@ViewInject(R.id.tv_high_opinion)
	private TextView tv_high_opinion;

	@ViewInject(R.id.tv_commonly)
	private TextView tv_commonly;

	@ViewInject(R.id.tv_unsatisfy)
	private TextView tv_unsatisfy;

	private NewBaseAdapter<EvaluateBase.Evaluate> evaluateAdapter;

	/**
	 * Holds the most recent list returned by getEvaluate for whichever tab was active; onLoad uses
	 * its size to decide whether more rows may exist.
	 */
	private List<EvaluateBase.Evaluate> listEvaluate = new ArrayList<EvaluateBase.Evaluate>();

	/**
	 * Per-tab caches, filled by setListData by type 0–3; a cache of size 0 counts as missing, so
	 * an empty result is fetched again on the next click of that tab.
	 */
	private List<Evaluate> listAllEvaluate = new ArrayList<Evaluate>();

	private List<Evaluate> listGoodEvaluate = new ArrayList<Evaluate>();

	private List<Evaluate> listCommonlyEvaluate = new ArrayList<Evaluate>();

	private List<Evaluate> listBadEvaluate = new ArrayList<Evaluate>();

	/**
	 * Read once when the activity object is built, so an id set later in App is not seen by this
	 * screen.
	 */
	private String nurseId = App.getNurseId();

	/**
	 * Shared by isHavedData, getEvaluate and its callback; it must be set before getEvaluate runs,
	 * because the request sends it and a reply is dropped unless type still matches.
	 */
	public int type = 0;// 评价类型：0全部 1：好 2：中 3：差

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_evaluate);
		initViewID();
		initData();
	}

	public void initData() {
		initView();
		// The tab 0 cache is still empty here, so this call always ends in getEvaluate for the
		// whole list.
		isHavedData(listAllEvaluate, 0);
	}

	private void initView() {
		swip.setOnRefreshListener(this);
		swip.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		lv_user_evaluate.setInterface(this);

		evaluateAdapter = new NewBaseAdapter<EvaluateBase.Evaluate>(this) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.activity_my_evaluate_lv_item, parent, false);
				}

				RoundImageView iv_user_header = BaseViewHolder.get(convertView,
						R.id.iv_user_header);
				TextView tv_user_phone = BaseViewHolder.get(convertView, R.id.tv_user_phone);
				TextView tv_evaluate = BaseViewHolder.get(convertView, R.id.tv_evaluate);
				TextView tv_time = BaseViewHolder.get(convertView, R.id.tv_time);
				RatingBar rating_bar = BaseViewHolder.get(convertView, R.id.rating_bar);
				if (list != null) {
					Evaluate evaluate = list.get(position);
					ImageUtils.setCompressIcon(iv_user_header, ConnUrls.BASE_PHO_URL
							+ evaluate.getUserHeader(), null, ImageUtils.getScreenHW(0),
							ImageUtils.getScreenHW(1));
					tv_user_phone.setText(BaseUtils.hindPhoneNumber(evaluate.getUserPhone()));
					tv_evaluate.setText(evaluate.getEvaluateContent());
					tv_time.setText(BaseUtils.getDateToString(
							evaluate.getEvaluateCreatetime(), BaseUtils.FORMAT_ONE));
					// The mark must be an integer string: a value such as "4.5" or null makes
					// parseInt throw and the row fails to draw; "4" shows 4 stars.
					rating_bar.setRating(Integer.parseInt(evaluate.getEvaluateMark()));
				}
				return convertView;
			}
		};
		lv_user_evaluate.setAdapter(evaluateAdapter);
		tv_all.setOnClickListener(this);
		tv_high_opinion.setOnClickListener(this);
		tv_commonly.setOnClickListener(this);
		tv_unsatisfy.setOnClickListener(this);
	}

	@Override
	public void onLoad() {
		// Fetches more only when the last result filled whole blocks of five: 10 items fetches
		// again, 7 items stops. getEvaluate sends the same query as a refresh, so this re-requests
		// the current tab.
		if (listEvaluate != null && listEvaluate.size() > 0 && listEvaluate.size() % 5 == 0) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					getEvaluate();
					// loadComplete runs right after the request is sent, not when its reply
					// arrives.
					lv_user_evaluate.loadComplete();
				}
			}, 600);
		} else {
			lv_user_evaluate.loadComplete();
		}
	}

	@Override
	public void onRefresh() {
		getEvaluate();
		// The spinner stops as soon as the request is sent; the list changes later, when
		// onResponse runs.
		if (swip.isShown()) {
			swip.setRefreshing(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all:
			// Each tab first greys all four labels, then highlights its own and shows its cache or
			// fetches it.
			clearSelection();
			tv_all.setTextColor(getResources().getColor(R.color.colorPrimary));
			isHavedData(listAllEvaluate, 0);
			break;
		case R.id.tv_high_opinion:
			clearSelection();
			tv_high_opinion.setTextColor(getResources().getColor(R.color.colorPrimary));
			isHavedData(listGoodEvaluate, 1);
			break;
		case R.id.tv_commonly:
			clearSelection();
			tv_commonly.setTextColor(getResources().getColor(R.color.colorPrimary));
			isHavedData(listCommonlyEvaluate, 2);
			break;
		case R.id.tv_unsatisfy:
			clearSelection();
			tv_unsatisfy.setTextColor(getResources().getColor(R.color.colorPrimary));
			isHavedData(listBadEvaluate, 3);
			break;

		default:
			break;
		}
	}

	/**
	 * 判断该类别页面是否有缓存数据
	 * 
	 * @param list 该类型的缓存数据
	 * @param selectedType 该类型的下标
	 */
	private void isHavedData(List<Evaluate> list, int selectedType) {
		// Set before getEvaluate so the request carries the new tab and a late reply for the
		// previous tab is ignored.
		type = selectedType;
		if (list != null && list.size() > 0) {
			evaluateAdapter.setData(list);
			iv_no_data.setVisibility(View.GONE);
		} else {
			// While this request runs, the adapter still holds the previous tab's rows.
			getEvaluate();
		}
	}

	/**
	 * 清空评价类别选项颜色选择
	 */
	private void clearSelection() {
		tv_all.setTextColor(getResources().getColor(R.color.lightGray));
		tv_high_opinion.setTextColor(getResources().getColor(R.color.lightGray));
		tv_commonly.setTextColor(getResources().getColor(R.color.lightGray));
		tv_unsatisfy.setTextColor(getResources().getColor(R.color.lightGray));
	}

	/**
	 * 将数据设置在相对应的集合中
	 * 
	 * @param type 集合对应的下标
	 * @param list 对应分类的数据源
	 */
	private void setListData(int type, List<Evaluate> list) {
		// Any other type value is ignored and nothing is cached.
		if (type == 0) {
			listAllEvaluate = list;
		} else if (type == 1) {
			listGoodEvaluate = list;
		} else if (type == 2) {
			listCommonlyEvaluate = list;
		} else if (type == 3) {
			listBadEvaluate = list;
		}
	}

	/**
	 * 获取评价数据
	 */
	private void getEvaluate() {

		// Without a connection only a toast appears; type has already switched, but the list and
		// placeholder are left as they were.
		if (!CommonUtils.isNetWorkConnected()) {
			T.showS("请检查网络状况");
		} else {
			Log.i("tag", "护士id=" + nurseId);
			String url = ConnUrls.SELECT_EVALUATE_NURSE;
			// Captured so the callback can tell whether the user switched tabs while the request
			// was in flight.
			final int requestType = type;// 本次请求的评价类别
			OkHttpUtils.post().url(url).addParams("nurseid", nurseId)
					.addParams("type", type + "").addParams("pageNum", "-1").build()
					.execute(new StringCallback() {

						@Override
						public void onResponse(String response) {

							if (requestType != type) {// 已切换到别的类别：旧类别的结果既不显示也不存到新类别下
								return;
							}
							// The no-data image is shown first and hidden only when rows arrive,
							// so an empty result or any error code leaves it visible.
							iv_no_data.setVisibility(View.VISIBLE);
							EvaluateBase responseBody = GsonUtil.getObject(response,
									EvaluateBase.class);
							L.e("evaluate", response);
							if (responseBody != null) {
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
									if (responseBody.getJson() != null
											&& responseBody.getJson().size() > 0) {
										listEvaluate = responseBody.getJson();
										evaluateAdapter.setData(listEvaluate);
										iv_no_data.setVisibility(View.GONE);
									} else
									// 暂无数据
									{
										// An empty success clears the list and caches an empty
										// list, which isHavedData treats as uncached.
										listEvaluate = new ArrayList<Evaluate>();
										evaluateAdapter.setData(listEvaluate);
										L.e("evaluate_order", "暂无可进行中订单");
									}
									// Here type equals requestType because of the check at the
									// top, so the list lands in the cache of the tab that asked
									// for it.
									setListData(type, listEvaluate);
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {// 数据库未找到数据
									L.e("evaluate_order", responseBody.errorCode + "：数据库未找到数据");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {// 输入参数错误
									L.e("evaluate_order", responseBody.errorCode + "：输入参数错误");
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {// 服务器异常
									L.e("evaluate_order", responseBody.errorCode + "：服务器异常");
								} else {
									L.e("evaluate_order", responseBody.errorCode + "：未知异常");
								}
							} else {
								L.e("evaluate_order", "返回数据为空");
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							L.e("evaluate_order", "网络异常");
							// Unlike the error codes above, a transport failure is also passed to
							// updateUI with a message.
							updateUI("网络异常");
						}
					});
		}
	}
}
