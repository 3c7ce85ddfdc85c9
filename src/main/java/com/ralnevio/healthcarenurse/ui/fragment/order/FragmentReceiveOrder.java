/*
 * Shows one open nurse order at a time from a paged server list and lets the nurse open its
 * details, skip it, or claim it. getOrders posts nurseId and pageNum, then either replaces or
 * extends listOrders and calls updateOrder. updateOrder draws listOrders[nowNum] into the
 * fragment's inline panel, or into a full-height PopupWindow for any orderSendType other than "0",
 * and starts a five-minute countdown that moves on to the next order when it ends. Skipping
 * advances nowNum and fetches the next page once the loaded list runs out. receiveOrder claims
 * nowOrder, removes it at index num and redraws. All these paths share the index, page, list and
 * view fields, and showExclusiveOrder rebinds several of those view fields to popup views.
 */
package com.ralnevio.healthcarenurse.ui.fragment.order;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.BaseResponseBody;
import com.ralnevio.healthcarenurse.bean.ReceiveOrderBase;
import com.ralnevio.healthcarenurse.bean.ReceiveOrderBase.ReceiveOrder;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.OrderDetailActivity;
import com.ralnevio.healthcarenurse.ui.activity.OrderLocationActivity;
import com.ralnevio.healthcarenurse.ui.activity.PatientDetailActivity;
import com.ralnevio.healthcarenurse.ui.fragment.FragmentOrder;
import com.ralnevio.healthcarenurse.ui.fragment.base.BaseFragment;
import com.ralnevio.healthcarenurse.utils.BaseUtils;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.log.T;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentReceiveOrder extends BaseFragment implements
		View.OnClickListener {

	@ViewInject(R.id.tv_patient_sex)
	private TextView tv_patient_sex;
	@ViewInject(R.id.tv_patient_age)
	private TextView tv_patient_age;
	@ViewInject(R.id.tv_patient_name)
	private TextView tv_patient_name;
	@ViewInject(R.id.tv_remark_content)
	private TextView tv_remark_content;
	@ViewInject(R.id.tv_adress)
	private TextView tv_adress;
	@ViewInject(R.id.tv_order_time)
	private TextView tv_order_time;
	@ViewInject(R.id.tv_money_num)
	private TextView tv_money_num;
	@ViewInject(R.id.tv_order_name)
	private TextView tv_order_name;
	@ViewInject(R.id.tv_timer)
	private TextView tv_timer;
	private PopupWindow orderWindow;

	@ViewInject(R.id.rl_service_address)
	private RelativeLayout rl_service_address;
	@ViewInject(R.id.rl_service_detail)
	private RelativeLayout rl_service_detail;
	@ViewInject(R.id.rl_order_name)
	private RelativeLayout rl_order_name;
	@ViewInject(R.id.rl_receive_order)
	private RelativeLayout rl_receive_order;
	@ViewInject(R.id.rl_order)
	private RelativeLayout rl_order;

	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;
	@ViewInject(R.id.tv_receive_order)
	private TextView tv_receive_order;
	@ViewInject(R.id.iv_take_order)
	private ImageView iv_take_order;
	@ViewInject(R.id.iv_no_data)
	private ImageView iv_no_data;

	/**
	 * Zero-based page index sent with every fetch. It is reset to 0 on resume and when a later
	 * page comes back empty, so the list starts again from the first page.
	 */
	private int pageNum = 0;

	/**
	 * Index into listOrders of the order to show. Skip and timer expiry advance it, and
	 * updateOrder resets it to 0 once it runs past the end.
	 */
	public int nowNum = 0;

	/**
	 * Copy of nowNum taken when an order is drawn; receiveOrder removes the list entry at this
	 * index after a successful claim.
	 */
	private int num = 0;

	/**
	 * Replaced when page 0 arrives and appended to for later pages, so nowNum keeps counting
	 * across pages.
	 */
	public List<ReceiveOrder> listOrders = new ArrayList<ReceiveOrder>();

	/**
	 * Set only by updateOrder; onClick reads it for the detail and claim actions.
	 */
	private ReceiveOrder nowOrder;

	/**
	 * True while the popup path is in use; it picks the message shown when a claim returns
	 * PARAMS_ERROR.
	 */
	private boolean isExclusive = false;

	/**
	 * Read only in getOrders, where it decides whether a PARAMS_ERROR on page 0 shows a toast.
	 */
	public boolean isCurrent = true;

	@Override
	public View init() {
		View view = View.inflate(mActivity, R.layout.fragment_receive_order,
				null);
		// Binds the @ViewInject fields above to views in the inflated layout.
		initViewID(this, view);
		return view;
	}

	@Override
	public void initData() {
		initView();
	}

	@Override
	public void onResume() {
		// Restarting at page 0 and hiding the panel means it reappears only once a fresh response
		// is drawn.
		pageNum = 0;
		getOrders();
		rl_receive_order.setVisibility(View.INVISIBLE);
		super.onResume();
	}

	/**
	 * These listeners belong to the inline views; showExclusiveOrder later points the same fields
	 * at popup views that carry the same ids, so onClick handles both.
	 */
	protected void initView() {
		rl_order_name.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_receive_order.setOnClickListener(this);
	}

	/**
	 * If nowNum is inside the list, draws that order and restarts the countdown; otherwise wraps
	 * to the first page and fetches again. Example: with 3 orders and nowNum 3, it sets nowNum and
	 * pageNum to 0 and calls getOrders.
	 */
	public void updateOrder(List<ReceiveOrder> listOrders) {
		if (listOrders != null && listOrders.size() > nowNum) {
			iv_no_data.setVisibility(View.GONE);
			num = nowNum;
			ReceiveOrder order = listOrders.get(nowNum);
			nowOrder = listOrders.get(nowNum);
			if (order.getOrderSendType().equals("0")) {
				isExclusive = false;
				dismissPopupWindow();
				// Looked up again from the activity because an earlier popup may have left this
				// field pointing at the popup's timer view.
				tv_timer = (TextView) getActivity().findViewById(R.id.tv_timer);
				rl_receive_order.setVisibility(View.VISIBLE);

				// Only the part before the first colon is shown inline; "A:B" shows "A", while the
				// popup shows the full text.
				String[] str = order.getOrderSendServicecontent().split(":");
				tv_order_name.setText(str[0]);

				// An empty traffic amount counts as 0. BigDecimal keeps the scale, so traffic "5"
				// plus cost "20.50" shows ￥25.50.
				BigDecimal traffic = new BigDecimal(TextUtils.isEmpty(
						order.getOrderSendTrafficmoney()) ? "0" : order.getOrderSendTrafficmoney());
				BigDecimal cost = new BigDecimal(order.getOrderSendCostmoney());
				tv_money_num.setText("￥" + traffic.add(cost));
				String ctime = BaseUtils.getDateToString(
						order.getOrderSendBegintime(), BaseUtils.FORMAT_THREE);
				tv_order_time.setText(ctime);
				// A usable address has exactly three comma fields: the first goes out as
				// Longitude, the second as Latitude, and the third is shown. Any other count shows
				// the fallback text and leaves the click listener from an earlier order in place.
				final String[] address = order.getOrderSendAddree().split(",");
				if (address != null && address.length == 3) {
					tv_adress.setText(address[2]);
					rl_service_address.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									OrderLocationActivity.class);
							if (address != null && address.length > 1) {
								intent.putExtra("Latitude", address[1]);
								intent.putExtra("Longitude", address[0]);
								startActivity(intent);
							}
						}
					});
				} else {
					tv_adress.setText("没有位置信息");
				}
				// Expects "id,name": the name is shown and the id is passed as personId. Any other
				// shape leaves the previous name and listener in place.
				final String[] patient_name = order.getOrderSendUsername()
						.split(",");
				if (patient_name != null && patient_name.length == 2) {
					tv_patient_name.setText(patient_name[1]);
					rl_service_detail.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String personId = patient_name[0];
							startActivity(new Intent(getActivity(),
									PatientDetailActivity.class).putExtra(
									"personId", personId));
						}
					});
				}
				tv_patient_age.setText(order.getOrderSendAge() + "岁");
				tv_remark_content.setText(order.getOrderSendNote());
				// Only "1" shows 男; empty or any other value shows 女.
				if (!TextUtils.isEmpty(order.getOrderSendSex())
						&& order.getOrderSendSex().equals("1")) {
					tv_patient_sex.setText("男");
				} else {
					tv_patient_sex.setText("女");
				}
			} else {
				// Non-"0" orders hide the inline panel. The popup appears only when
				// FragmentOrder.currentPage is 0; on other pages nothing is drawn, but the
				// countdown below still runs.
				rl_receive_order.setVisibility(View.GONE);
				if (FragmentOrder.currentPage == 0) {
					// 专属订单弹框
					isExclusive = true;
					showExclusiveOrder(order);
				}
			}

			// Cancelling the old timer keeps a single countdown, so two expiries cannot each
			// advance nowNum.
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
			// 300000 ms, ticking each second. With 125000 ms left, the tick computes 125 s and
			// shows "2:5".
			countDownTimer = new CountDownTimer(1000 * 60 * 5, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					long ss = millisUntilFinished / 1000;
					long minute = ss / 60;
					long second = ss % 60;
					tv_timer.setText(minute + ":" + second);
				}

				@Override
				public void onFinish() {
					// Expiry works like skipping but never requests the next page; running past
					// the end falls into the else branch above, which restarts from page 0.
					nowNum++;
					updateOrder(listOrders);
				}
			};
			countDownTimer.start();
		} else {
			nowNum = 0;
			pageNum = 0;
			getOrders();
		}
	}

	/**
	 * Builds the popup with the height of process_viewpager and shows it just below
	 * fl_fragment_order. It fills it with the same order fields as the inline panel, then rebinds
	 * the action and timer fields to the popup's views.
	 */
	private void showExclusiveOrder(ReceiveOrder order) {
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_exclusive_order, (ViewGroup) getView(), false);
		// The earlier popup is dismissed before orderWindow is overwritten, so it is not left on
		// screen without a reference.
		dismissPopupWindow();
		orderWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		orderWindow.setHeight(getActivity().findViewById(R.id.process_viewpager)
				.getHeight());
		orderWindow.showAsDropDown(getActivity()
				.findViewById(R.id.fl_fragment_order), 0, 0);

		TextView orderName = (TextView) contentView.findViewById(R.id.tv_order_name);
		orderName.setText(order.getOrderSendServicecontent());

		TextView moneyNum = (TextView) contentView.findViewById(R.id.tv_money_num);
		BigDecimal traffic = new BigDecimal(TextUtils.isEmpty(order.getOrderSendTrafficmoney()) ? "0" : order.getOrderSendTrafficmoney());
		BigDecimal cost = new BigDecimal(order.getOrderSendCostmoney());
		moneyNum.setText("￥" + traffic.add(cost));

		TextView orderTime = (TextView) contentView.findViewById(R.id.tv_order_time);
		String ctime = BaseUtils.getDateToString(order.getOrderSendBegintime(),BaseUtils.FORMAT_THREE);
		orderTime.setText(ctime);
		Log.i("tag", "开始时间毫秒数,护士端:"+order.getOrderSendBegintime());

		TextView adress = (TextView) contentView.findViewById(R.id.tv_adress);
		final String[] address = order.getOrderSendAddree().split(",");
		if (address != null && address.length == 3) {
			adress.setText(address[2]);
			contentView.findViewById(R.id.rl_service_address).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									OrderLocationActivity.class);
							intent.putExtra("Latitude", address[1]);
							intent.putExtra("Longitude", address[0]);
							startActivity(intent);
						}
					});
		} else {
			adress.setText("没有位置信息");
		}

		TextView remarkContent = (TextView) contentView
				.findViewById(R.id.tv_remark_content);
		remarkContent.setText(order.getOrderSendNote());

		TextView patientAge = (TextView) contentView.findViewById(R.id.tv_patient_age);
		patientAge.setText(order.getOrderSendAge() + "岁");

		TextView patientName = (TextView) contentView.findViewById(R.id.tv_patient_name);
		final String[] patient_name = order.getOrderSendUsername().split(",");
		RelativeLayout rl_service_detail = (RelativeLayout) contentView.findViewById(R.id.rl_service_detail);
		if (patient_name != null && patient_name.length == 2) {
			patientName.setText(patient_name[1]);
			rl_service_detail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String personId = patient_name[0];
					startActivity(new Intent(getActivity(),
							PatientDetailActivity.class).putExtra("personId", personId));
				}
			});
		}

		TextView patientSex = (TextView) contentView.findViewById(R.id.tv_patient_sex);
		if (!TextUtils.isEmpty(order.getOrderSendSex())
				&& order.getOrderSendSex().equals("1")) {
			patientSex.setText("男");
		} else {
			patientSex.setText("女");
		}

		// Reassigning these fields makes onClick serve the popup's buttons; the ids match the
		// inline ones, so the switch in onClick needs no change.
		tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_receive_order = (TextView) contentView.findViewById(R.id.tv_receive_order);
		tv_receive_order.setOnClickListener(this);
		rl_order_name = (RelativeLayout) contentView.findViewById(R.id.rl_order_name);
		rl_order_name.setOnClickListener(this);

		// The countdown that updateOrder starts after this call writes into the popup's timer.
		tv_timer = (TextView) contentView.findViewById(R.id.tv_timer);

	}

	/**
	 * 倒计时
	 */
	public CountDownTimer countDownTimer;

	@Override
	public void onDestroy() {
		// Stops the countdown so onFinish cannot redraw after the fragment is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();

		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_order_name:
			// 跳订单详情
			String orderId = nowOrder.getOrderSendId();
			startActivity(new Intent(getActivity(),
					OrderDetailActivity.class).putExtra("orderId", orderId));
			break;
		case R.id.tv_cancel:
			// Pre-increment: with 2 orders and nowNum 1, skipping makes it 2, which reaches the
			// size, so the next page is fetched and appended, and index 2 is then drawn from the
			// new entries.
			if (++nowNum >= listOrders.size()) {
				pageNum++;
				getOrders();
			} else {
				updateOrder(listOrders);
			}
			break;
		case R.id.tv_receive_order:
			receiveOrder(nowOrder.getOrderSendId());
			break;
		}
	}

	public void getOrders() {
		// Without a network connection only a toast is shown; the list and index stay as they are.
		if (!CommonUtils.isNetWorkConnected()) {
			T.showS("请检查网络状况");
		} else {
			// 接口
			String url = ConnUrls.GET_ORDERS;
			L.e("nurseId", App.getNurseId());
			OkHttpUtils.post().url(url).addParams("nurseId", App.getNurseId())
					.addParams("pageNum", pageNum + "").build()
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response) {
							// The empty-state image is shown first and hidden again only when
							// orders arrive or a later page ends the list.
							iv_no_data.setVisibility(View.VISIBLE);
							ReceiveOrderBase responseBody = GsonUtil.getObject(
									response, ReceiveOrderBase.class);
							L.e("order", response);
							if (responseBody != null) {
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
									if (responseBody.getJson() != null
											&& responseBody.getJson().size() > 0) {
										if (pageNum == 0) {
											listOrders = responseBody.getJson();
										} else {
											listOrders.addAll(responseBody
													.getJson());
										}
										iv_no_data.setVisibility(View.GONE);
										updateOrder(listOrders);
									} else {
										// An empty page 0 means no orders and hides the panel. An
										// empty later page marks the end, so pageNum and nowNum go
										// back to 0 and the first loaded order is drawn again.
										if (pageNum == 0) {
											L.e("order", "暂无可接取订单");
											rl_receive_order
													.setVisibility(View.GONE);
										} else {
											iv_no_data.setVisibility(View.GONE);
											// 当订单处于最后一页时
											pageNum = 0;
											nowNum = 0;
											updateOrder(listOrders);
										}
									}
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
									L.e("order_error", responseBody.errorCode
											+ "：数据库未找到数据");
									updateUI("获取失败");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
									L.e("order_error", responseBody.errorCode
											+ "：输入参数错误");
									// On a later page the page number steps back and the list is
									// redrawn. Because nowNum is still past the end, updateOrder
									// then resets both counters and fetches page 0.
									if (pageNum > 0) {
										pageNum = pageNum - 1;
										updateOrder(listOrders);
									} else if (pageNum == 0 && isCurrent) {
										T.showS("没有可接取订单了");
									}
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
									L.e("order_error", responseBody.errorCode
											+ "：服务器异常");
									updateUI("获取失败");
								} else {
									L.e("order_error", responseBody.errorCode
											+ "：未知异常");
									updateUI("获取失败");
								}
							} else {
								L.e("order_error", "返回数据为空");
								updateUI("获取失败");
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							L.e("order_error", "网络异常");
							// A network failure only hides the panel; the counters are left as
							// they were.
							rl_receive_order.setVisibility(View.INVISIBLE);
						}
					});
		}
	}

	/**
	 * 抢单
	 */
	private void receiveOrder(String orderSendId) {
		if (!CommonUtils.isNetWorkConnected()) {
			T.showS("请检查网络状况");
		} else {
			// 接口
			String url = ConnUrls.RECEIVE_ORDER;
			// Claims the order by posting nurseId and the order's orderSendId.
			OkHttpUtils.post().url(url).addParams("nurseId", App.getNurseId())
					.addParams("orderSendId", orderSendId).build()
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response) {
							BaseResponseBody responseBody = GsonUtil.getObject(
									response, BaseResponseBody.class);
							L.e("receive", response);
							if (responseBody != null) {
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
									updateUI("接取订单成功");
									// Removes the entry at num, the index that was drawn. nowNum
									// is unchanged, so the next order moves into that index and
									// updateOrder shows it; after that, FragmentDoing's handler is
									// sent message 1.
									listOrders
											.remove(listOrders.get(num));
									rl_receive_order
											.setVisibility(View.GONE);
									dismissPopupWindow();
									updateOrder(listOrders);
									FragmentDoing.handler
											.sendEmptyMessage(1);
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
									L.e("receive_error", responseBody.errorCode
											+ "：数据库未找到数据");
									updateUI("接取失败");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
									L.e("receive_error", responseBody.errorCode
											+ "：输入参数错误");
									// The popup path shows a fixed message; the inline path shows
									// the server's data text.
									if (isExclusive) {
										updateUI("该订单已被您接取了");
									} else {
										updateUI(responseBody.getData());
									}
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
									L.e("receive_error", responseBody.errorCode
											+ "：服务器异常");
									updateUI("接取失败");
								} else {
									L.e("receive_error", responseBody.errorCode
											+ "：未知异常");
									updateUI("接取失败");
								}
							} else {
								L.e("receive_error", "返回数据为空");
								updateUI("接取失败");
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							L.e("receive_error", "网络异常");
							updateUI("网络异常");
						}
					});
		}
	}

	public void dismissPopupWindow() {
		// The reference is cleared only when the window is showing; a window that is already
		// hidden keeps its reference.
		if (orderWindow != null && orderWindow.isShowing()) {
			orderWindow.dismiss();
			orderWindow = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses the popup and cancels the countdown so neither outlives the view; a new timer
		// starts on the next updateOrder.
		dismissPopupWindow();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

}
