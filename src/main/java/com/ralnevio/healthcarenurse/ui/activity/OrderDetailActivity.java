/*
 * Shows one order to the nurse and moves it through its service steps: receive, contact, set out,
 * start service, then complete. The order id comes from the launching Intent. getOrderDetails runs
 * on every onResume and after each successful server action, and it alone fills the order,
 * sendState and orderState fields. updateOrderState(int,int) and updateNextBtn then redraw the
 * step row and the next-step button from those fields. The next-step dialog reads the same fields
 * to choose which request to send, so the screen always moves forward by one server round trip and
 * one reload.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.BaseResponseBody;
import com.ralnevio.healthcarenurse.bean.OrderDetailsBase;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.ralnevio.healthcarenurse.ui.adapter.OrderServerAdapter;
import com.ralnevio.healthcarenurse.ui.fragment.order.FragmentDoing;
import com.ralnevio.healthcarenurse.utils.BaseUtils;
import com.dorletor.ui.view.adapterview.NoScrollerGridView;
import com.dorletor.ui.view.imageview.CircleImageView;
import com.dorletor.ui.view.viewpager.photoviewpager.ViewPagerActivity;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.image.ImageUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.log.T;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * Handles taps for four views by id: next step, address, patient detail and cancel.
 */
public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.tv_order_state_content)
	private TextView tv_order_state_content;
	/**
	 * Each of the five progress steps is made of a circle, a label and a connector line.
	 * updateOrderState(int,int) colours all three parts of a step together.
	 */
	@ViewInject(R.id.civ_receive)
	private CircleImageView civ_receive;
	@ViewInject(R.id.tv_receive)
	private TextView tv_receive;
	@ViewInject(R.id.v_receive_line)
	private View v_receive_line;
	@ViewInject(R.id.civ_link)
	private CircleImageView civ_link;
	@ViewInject(R.id.tv_link)
	private TextView tv_link;
	@ViewInject(R.id.v_link_line)
	private View v_link_line;
	@ViewInject(R.id.civ_setout)
	private CircleImageView civ_setout;
	@ViewInject(R.id.tv_setout)
	private TextView tv_setout;
	@ViewInject(R.id.v_setout_line)
	private View v_setout_line;
	@ViewInject(R.id.civ_start_service)
	private CircleImageView civ_start_service;
	@ViewInject(R.id.tv_start_service)
	private TextView tv_start_service;
	@ViewInject(R.id.v_start_service_line)
	private View v_start_service_line;
	@ViewInject(R.id.civ_complete)
	private CircleImageView civ_complete;
	@ViewInject(R.id.tv_complete)
	private TextView tv_complete;
	@ViewInject(R.id.v_complete_line)
	private View v_complete_line;
	/**
	 * Shows the cost plus the traffic money, summed in getOrderDetails.
	 */
	@ViewInject(R.id.tv_money_num)
	private TextView tv_money_num;
	@ViewInject(R.id.tv_order_name)
	private TextView tv_order_name;
	@ViewInject(R.id.tv_order_time)
	private TextView tv_order_time;
	@ViewInject(R.id.tv_adress)
	private TextView tv_adress;
	@ViewInject(R.id.tv_patient_name)
	private TextView tv_patient_name;
	@ViewInject(R.id.tv_patient_sex)
	private TextView tv_patient_sex;
	@ViewInject(R.id.tv_patient_age)
	private TextView tv_patient_age;
	@ViewInject(R.id.tv_remark_content)
	private TextView tv_remark_content;
	@ViewInject(R.id.tv_next_step)
	private TextView tv_next_step;
	@ViewInject(R.id.rl_service_detail)
	private RelativeLayout rl_service_detail;
	@ViewInject(R.id.rl_service_address)
	private RelativeLayout rl_service_address;
	@ViewInject(R.id.tv_order_number)
	private TextView tv_order_number;
	@ViewInject(R.id.tv_receive_time)
	private TextView tv_receive_time;
	@ViewInject(R.id.tv_cancel_order)
	private TextView tv_cancel_order;
	@ViewInject(R.id.recyclerview_order_service)
	private RecyclerView recyclerview_order_service;
	@ViewInject(R.id.gv_pics)
	private NoScrollerGridView gv_pics;

	private PhotoAdapter photoAdapter;
	/**
	 * Stays null until the first successful detail response. The address and patient-detail clicks
	 * check for this.
	 */
	private OrderDetailsBase.OrderDetails order;
	/**
	 * Holds relative photo paths. The grid adapter and mPhotoItemClick share this same list, so a
	 * tapped position maps to the same path in both.
	 */
	private List<String> photoList = new ArrayList<String>();
	/**
	 * -11 is the starting value and means no receive state has been loaded yet. It is the only
	 * value that, together with sendState 0, offers the accept action.
	 */
	private int orderState = -11;
	private int sendState = -11;
	/**
	 * Sent as orderSendId in every request. getStringExtra gives null when the launcher put no
	 * "orderId" extra.
	 */
	private String orderId = "";
	private List<String> listServer = new ArrayList<String>();
	private OrderServerAdapter serverAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Must run after setContentView, so the injected views exist before initView sets adapters
		// and listeners on them.
		initViewID();
		initView();
	}

	private void initView() {
		orderId = getIntent().getStringExtra("orderId");
		photoAdapter = new PhotoAdapter(this);
		gv_pics.setAdapter(photoAdapter);
		gv_pics.setOnItemClickListener(mPhotoItemClick);
		tv_cancel_order.setOnClickListener(this);
		tv_next_step.setOnClickListener(this);
		rl_service_detail.setOnClickListener(this);
		rl_service_address.setOnClickListener(this);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		// Service items from the order's service content are shown in a single horizontal row.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerview_order_service.setLayoutManager(linearLayoutManager);
		recyclerview_order_service.setItemAnimator(new DefaultItemAnimator());
		recyclerview_order_service.setHasFixedSize(true);
		serverAdapter = new OrderServerAdapter(this);
		recyclerview_order_service.setAdapter(serverAdapter);
	}

	/**
	 * The label comes from an exact match on orderState, and every value outside 0 to 4, including
	 * -11, falls to the last branch. The step colours use cumulative thresholds. For example,
	 * orderState 2 lights receive, link and setout and leaves start service and complete grey,
	 * while -11 leaves all five grey.
	 */
	private void updateOrderState(int sendState, int orderState) {
		if (orderState == 4) {
			tv_order_state_content.setText(R.string.complete);
		} else if (orderState == 3) {
			tv_order_state_content.setText(R.string.service_completed);
		} else if (orderState == 2) {
			tv_order_state_content.setText(R.string.start_service);
		} else if (orderState == 1) {
			tv_order_state_content.setText(R.string.set_outed);
		} else if (orderState == 0) {
			tv_order_state_content.setText(R.string.linked_user);
		} else {
			tv_order_state_content.setText(R.string.received_order);
		}
		// Each step lights at one state higher than the previous step: receive at 0, link at 1,
		// setout at 2, start service at 3.
		if (orderState >= 0) {
			tv_receive.setTextColor(getResources()
					.getColor(R.color.colorPrimary));
			v_receive_line.setBackgroundResource(R.color.colorPrimary);
			civ_receive.setImageResource(R.color.colorPrimary);
		} else {
			tv_receive.setTextColor(getResources().getColor(R.color.darkGrey));
			v_receive_line.setBackgroundResource(R.color.splitGrayColor);
			civ_receive.setImageResource(R.color.splitGrayColor);
		}
		if (orderState >= 1) {
			tv_link.setTextColor(getResources().getColor(R.color.colorPrimary));
			v_link_line.setBackgroundResource(R.color.colorPrimary);
			civ_link.setImageResource(R.color.colorPrimary);
		} else {
			tv_link.setTextColor(getResources().getColor(R.color.darkGrey));
			v_link_line.setBackgroundResource(R.color.splitGrayColor);
			civ_link.setImageResource(R.color.splitGrayColor);
		}
		if (orderState >= 2) {
			tv_setout
					.setTextColor(getResources().getColor(R.color.colorPrimary));
			v_setout_line.setBackgroundResource(R.color.colorPrimary);
			civ_setout.setImageResource(R.color.colorPrimary);
		} else {
			tv_setout.setTextColor(getResources().getColor(R.color.darkGrey));
			v_setout_line.setBackgroundResource(R.color.splitGrayColor);
			civ_setout.setImageResource(R.color.splitGrayColor);
		}
		if (orderState >= 3) {
			tv_start_service.setTextColor(getResources().getColor(
					R.color.colorPrimary));
			v_start_service_line.setBackgroundResource(R.color.colorPrimary);
			civ_start_service.setImageResource(R.color.colorPrimary);
		} else {
			tv_start_service.setTextColor(getResources().getColor(
					R.color.darkGrey));
			v_start_service_line.setBackgroundResource(R.color.splitGrayColor);
			civ_start_service.setImageResource(R.color.splitGrayColor);
		}
		// Complete lights only on exactly 4, unlike the >= checks above.
		if (orderState == 4) {
			tv_complete.setTextColor(getResources()
					.getColor(R.color.colorPrimary));
			v_complete_line.setBackgroundResource(R.color.colorPrimary);
			civ_complete.setImageResource(R.color.colorPrimary);
		} else {
			tv_complete.setTextColor(getResources().getColor(R.color.darkGrey));
			v_complete_line.setBackgroundResource(R.color.splitGrayColor);
			civ_complete.setImageResource(R.color.splitGrayColor);
		}

	}

	/**
	 * Builds "next step" plus a grey HTML hint naming the coming action, rendered through
	 * Html.fromHtml. When no branch matches, such as a non-zero sendState with orderState still
	 * -11, the button keeps its previous text.
	 */
	private void updateNextBtn() {
		String text = "下一步";
		if (sendState == 0 && orderState == -11) {
			text += "<font color='#A7A7A7'>(接单)</font>";
			tv_next_step.setText(Html.fromHtml(text));
		} else if (orderState == 0) {
			text += "<font color='#A7A7A7'>(联系客户)</font>";
			tv_next_step.setText(Html.fromHtml(text));

		} else if (orderState == 1) {
			text += "<font color='#A7A7A7'>(出发)</font>";
			tv_next_step.setText(Html.fromHtml(text));
		} else if (orderState == 2) {
			text += "<font color='#A7A7A7'>(开始服务)</font>";
			tv_next_step.setText(Html.fromHtml(text));
		} else if (orderState == 3) {
			text += "<font color='#A7A7A7'>(填写报告)</font>";
			tv_next_step.setText(Html.fromHtml(text));
		} else if (orderState == 4) {
			// At state 4 the whole text is replaced by a grey finished label, with no next-step
			// prefix.
			text = "<font color='#A7A7A7'>" + "已完成" + "</font>";
			tv_next_step.setText(Html.fromHtml(text));
		}
	}

	/**
	 * Uses the same branch order as updateNextBtn, so the dialog message matches the button hint.
	 * The confirm handler reads sendState and orderState again when it is tapped, not when the
	 * dialog is built.
	 */
	private void showDialogClick() {
		String next = "";
		if (sendState == 0 && orderState == -11) {
			next = "接取订单";
		} else if (orderState == 0) {
			next = "联系客户";

		} else if (orderState == 1) {
			next = "出发";
		} else if (orderState == 2) {
			next = "开始服务";
		} else if (orderState == 3) {
			next = "填写报告";
		} else if (orderState == 4) {
			next = "已完成";
		}
		new AlertDialog.Builder(this)
				.setMessage("执行下一步：" + next)
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Maps the current state to an action. -11 with sendState 0
								// accepts the order, 0, 1 and 2 each request the next state, 3
								// opens the report screen, and 4 does nothing.
								if (sendState == 0 && orderState == -11) {
									receiveOrder();
								} else if (orderState == 0) {
									updateOrderState(1);
								} else if (orderState == 1) {
									updateOrderState(2);
								} else if (orderState == 2) {
									updateOrderState(3);
								} else if (orderState == 3) {
									// order cannot be null here. orderState only leaves -11 inside
									// getOrderDetails, right after order is assigned from a
									// non-null response.
									Intent intent = new Intent(OrderDetailActivity.this, NurseReportActivity.class);
									intent.putExtra("orderSendId",order.getOrderSendId());
									intent.putExtra("protectedPersonId",order.getPersonId());//被照护人ID
									Log.i("tag","传过去的:"+order.getOrderSendId()+","+order.getOrderSendUserid());
									startActivity(intent);
								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						}).show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next_step:
			// 下一步
			showDialogClick();
			break;
		case R.id.rl_service_address:
			// The address field is expected as "longitude,latitude,text". For example,
			// "120.1,30.2,Main St" sends Latitude "30.2" and Longitude "120.1". Any other part
			// count shows a message and opens nothing.
			Intent intent = new Intent(this, OrderLocationActivity.class);
			if(order == null || TextUtils.isEmpty(order.getOrderSendAddree())){
				T.showS("没有位置信息");
				return;
			}
			String []arr = order.getOrderSendAddree().split(",");
			if(null == arr || arr.length != 3){
				T.showS("没有位置信息");
				return;
			}
			intent.putExtra("Latitude", arr[1]);
			intent.putExtra("Longitude", arr[0]);
			startActivity(intent);
			break;
		case R.id.rl_service_detail:
			// 查看患者详情
			if (order == null) {
				break;
			}
			String person = "";
			// Without a personId, the first comma part of the username field is used. For example,
			// "p1,Name" gives "p1", and getOrderDetails displays the second part, "Name".
			if (TextUtils.isEmpty(order.getPersonId())) {
				person = order.getOrderSendUsername().split(",")[0];
			} else {
				person = order.getPersonId();
			}
			startActivity(new Intent(this, PatientDetailActivity.class)
					.putExtra("personId", person));
			break;
		case R.id.tv_cancel_order:
			// 取消订单
			showDialogCancel();
			break;

		default:
			break;
		}
	}

	/**
	 * Only the confirm button sends the cancel request; the negative button just closes the
	 * dialog.
	 */
	private void showDialogCancel() {
		new AlertDialog.Builder(this)
				.setTitle("请求取消")
				.setMessage("若取消订单，你将无法获取酬劳，你确定要取消这笔订单吗？")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								cancelOrder(orderId);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * Posts the order id, the nurse id and identity "1". On success it reloads the details so the
	 * view shows the server's new state. The other error codes are only logged, except
	 * PARAMS_ERROR, which also passes the response data to updateUI.
	 */
	private void cancelOrder(String orderId) {
		// When offline no request is made, so nothing changes on screen except the message.
		if (!CommonUtils.isNetWorkConnected()) {
			T.showS("请检查网络状况");
		} else {
			String url = ConnUrls.CANCEL_ORDER;
			OkHttpUtils.post().url(url).addParams("orderSendId", orderId)
					.addParams("userId", App.getNurseId())
					.addParams("identity", "1").build()
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response) {
							BaseResponseBody responseBody = GsonUtil
									.getObject(response,
											BaseResponseBody.class);
							L.e("receive", response);
							if (responseBody != null) {
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
									getOrderDetails();
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
									L.e("receive_error", responseBody.errorCode
											+ "：数据库未找到数据");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
									updateUI(responseBody.getData());
									L.e("receive_error", responseBody.errorCode
											+ "：输入参数错误");
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
									L.e("receive_error", responseBody.errorCode
											+ "：服务器异常");
								} else {
									L.e("receive_error", responseBody.errorCode
											+ "：未知异常");
								}
							} else {
								L.e("receive_error", "返回数据为空");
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

	/**
	 * 接取订单
	 * */
	private void receiveOrder() {
		// Accepts the order for the current nurse. On success it shows a result, sends message 1
		// through FragmentDoing's static handler and reloads the details. Every failure path,
		// including an unparsable body, reports through updateUI.
		if (!CommonUtils.isNetWorkConnected()) {
			T.showS("请检查网络状况");
		} else {
			String url = ConnUrls.RECEIVE_ORDER;
			OkHttpUtils.post().url(url).addParams("nurseId", App.getNurseId())
					.addParams("orderSendId", orderId).build()
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response) {
							BaseResponseBody responseBody = GsonUtil
									.getObject(response,
											BaseResponseBody.class);
							L.e("receive", response);
							if (responseBody != null) {
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
									updateUI("接取订单成功");
									// The handler is read as a static field, so this line relies
									// on FragmentDoing having set it before this point.
									FragmentDoing.handler.sendEmptyMessage(1);
									getOrderDetails();
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
									L.e("receive_error", responseBody.errorCode
											+ "：数据库未找到数据");
									updateUI("接取失败");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
									L.e("receive_error", responseBody.errorCode
											+ "：输入参数错误");
									updateUI("接取失败");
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

	/**
	 * 修改订单的状态
	 * */
	private void updateOrderState(int state) {
		// Asks the server to set the receive state to the given value. The local fields are not
		// touched here. The new state only appears after getOrderDetails parses it from the
		// reloaded order, so a failed request leaves the screen on the old step.
		if (!CommonUtils.isNetWorkConnected()) {
			T.showS("请检查网络状况");
		} else {
			String url = ConnUrls.UPDATE_ORDER_STATE;
			OkHttpUtils.post().url(url).addParams("nurseId", App.getNurseId())
					.addParams("orderSendId", orderId)
					.addParams("orderReceiverState", state + "").build()
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response) {
							BaseResponseBody responseBody = GsonUtil
									.getObject(response,
											BaseResponseBody.class);
							L.e("updatestate", response);
							if (responseBody != null) {
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
									getOrderDetails();
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
									L.e("updatestate", responseBody.errorCode
											+ "：数据库未找到数据");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
									L.e("updatestate", responseBody.errorCode
											+ "：输入参数错误");
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
									L.e("updatestate", responseBody.errorCode
											+ "：服务器异常");
								} else {
									L.e("updatestate", responseBody.errorCode
											+ "：未知异常");
								}
							} else {
								L.e("updatestate", "返回数据为空");
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							L.e("updatestate", "网络异常");
							updateUI("网络异常");
						}
					});
		}
	}

	@Override
	protected void onResume() {
		// Reloading on every resume also picks up changes made while another screen, such as the
		// report screen, was on top.
		getOrderDetails();
		super.onResume();
	}

	/**
	 * The only place that assigns order, sendState, orderState and the photo list. All UI text is
	 * set from one response before the state row and the button are redrawn.
	 */
	private void getOrderDetails() {
		if (!CommonUtils.isNetWorkConnected()) {
			T.showS("请检查网络状况");
		} else {
			String url = ConnUrls.GET_ORDER_DETAIL;
			OkHttpUtils.post().url(url).addParams("orderSendId", orderId)
					.build().execute(new StringCallback() {
						@Override
						public void onResponse(String response) {
							OrderDetailsBase responseBody = GsonUtil
									.getObject(response,
											OrderDetailsBase.class);
							L.e("order_detail", response);
							if (responseBody != null) {
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
									// A success code with no order body closes the screen.
									if (responseBody.getJson() == null) {
										updateUI("获取订单详情失败");
										finish();
									} else {
										order = responseBody.getJson();
										if (!TextUtils.isEmpty(order
												.getOrderSendServicecontent())) {
											// The service content is "name:item,item". For
											// example, "Care:Bath,Feed" shows "Care" as the title
											// and gives the row ["Bath", "Feed"]. With no text
											// after the colon, the row keeps its earlier data.
											String[] str = order
													.getOrderSendServicecontent()
													.split(":");
											tv_order_name.setText(str[0]);
											if (str.length > 1 && !TextUtils.isEmpty(str[1])) {
												// Arrays.asList returns a fixed-size list backed by
												// the split array.
												listServer = Arrays.asList(str[1].split(","));
												serverAdapter
														.setData(listServer);
											}

										}
										if (!TextUtils.isEmpty(order
												.getOrderSendCostmoney())) {
											// Uses BigDecimal so the sum keeps the decimal digits
											// exactly, with an empty traffic amount counted as
											// zero. For example, "100.00" plus "15.5" shows
											// "￥115.50", since the result keeps the larger scale.
											BigDecimal traffic = new BigDecimal(TextUtils.isEmpty(order.getOrderSendTrafficmoney()) ? "0" : order.getOrderSendTrafficmoney());
											BigDecimal cost = new BigDecimal(order.getOrderSendCostmoney());
											tv_money_num.setText("￥" + traffic.add(cost));
										}
										if (!TextUtils.isEmpty(order
												.getOrderSendBegintime())) {
											String ctime = BaseUtils
													.getDateToString(
															order.getOrderSendBegintime(),
															BaseUtils.FORMAT_THREE);
											tv_order_time.setText(ctime);
										}
										if (!TextUtils.isEmpty(order
												.getOrderSendAddree())) {
											// Only the last comma part, the readable address text,
											// is displayed.
											String[] add = order
													.getOrderSendAddree().split(
															",");
											tv_adress
													.setText(add[add.length - 1]);
										}
										if (!TextUtils.isEmpty(order
												.getOrderSendUsername())) {
											// Takes the second comma part as the display name, the
											// counterpart of the first part used in the
											// patient-detail click.
											String name = order
													.getOrderSendUsername()
													.split(",")[1];
											tv_patient_name.setText(name);
										}
										if (!TextUtils.isEmpty(order
												.getOrderSendAge())) {
											tv_patient_age.setText(order
													.getOrderSendAge() + "岁");
										}
										if (!TextUtils.isEmpty(order
												.getOrderSendSex())) {
											// Only "1" selects the first label. Any other value,
											// and an empty field, show the second one.
											if( order.getOrderSendSex().equals("1")) {
												tv_patient_sex.setText("男");
											}else{
												tv_patient_sex.setText("女");
											}
										} else {
											tv_patient_sex.setText("女");
										}
										if (!TextUtils.isEmpty(order
												.getOrderSendNote())) {
											tv_remark_content.setText(order
													.getOrderSendNote());
										}
										if (!TextUtils.isEmpty(order
												.getOrderSendNumbers())) {
											tv_order_number.setText("订单编号："
													+ order.getOrderSendNumbers());
										}
										if (!TextUtils.isEmpty(order
												.getOrderSendGetOrderTime())) {
											String rtime = BaseUtils
													.getDateToString(
															order.getOrderSendGetOrderTime(),
															BaseUtils.FORMAT_FIVE);
											tv_receive_time.setText("接单时间："
													+ rtime);
										}
										// An empty state field keeps the previous value. For a
										// fresh activity that is the -11 starting value.
										if (!TextUtils.isEmpty(order
												.getOrderSendState())) {
											sendState = Integer.parseInt(order
													.getOrderSendState());
										}
										if (!TextUtils.isEmpty(order
												.getOrderReceivestate())) {
											orderState = Integer.parseInt(order
													.getOrderReceivestate());
										}
										if (!TextUtils.isEmpty(order
												.getOrderSendUserpic())) {
											// Replaces the shared list reference and hands the
											// same list to the adapter. notifyDataSetChanged must
											// follow setList for the grid to redraw.
											photoList = Arrays.asList(order
													.getOrderSendUserpic().split(","));
											photoAdapter.setList(photoList);
											photoAdapter.notifyDataSetChanged();
										}
										Log.i("tag","状态码为:"+orderState+",图片地址大小:"+String.valueOf(photoList)+"---服务器的"+order
												.getOrderSendUserpic());
										// Runs last, after both state fields are parsed, so the
										// step row and the button reflect this response and not
										// the previous one.
										updateOrderState(sendState,
												orderState);
										updateNextBtn();
									}
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
									L.e("order_detail", responseBody.errorCode
											+ "：数据库未找到数据");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
									L.e("order_detail", responseBody.errorCode
											+ "：输入参数错误");
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
									L.e("order_detail", responseBody.errorCode
											+ "：服务器异常");
								} else {
									L.e("order_detail", responseBody.errorCode
											+ "：未知异常");
								}
							} else {
								L.e("order_detail", "返回数据为空");
							}
						}
						@Override
						public void onError(Call call, Exception e) {
							L.e("order_detail", "网络异常");
							updateUI("网络异常");
						}
					});
		}
	}

	/**
	 * Caches the image view of a recycled grid cell so getView skips findViewById on reuse.
	 */
	public final class ViewHolder {
		ImageView iv_pic;
	}

	/**
	 * Shows the order's photos in the grid, each loaded from BASE_PHO_URL plus its stored relative
	 * path.
	 */
	public class PhotoAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<String> list = new ArrayList<>();

		public PhotoAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public void setList(List<String> list) {
			// Stores the caller's list by reference without copying it or notifying the grid.
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflates with no parent, so the item layout's own root layout parameters are not
				// applied against the grid.
				convertView = mInflater.inflate(R.layout.item_gv_pics, null);
				holder.iv_pic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String imgUrl = list.get(position);
			ImageUtils.setImagePic(holder.iv_pic, ConnUrls.BASE_PHO_URL + imgUrl, null);
			return convertView;
		}
	}

	/**
	 * Opens the full-screen photo pager at the tapped position, passing absolute URLs built the
	 * same way as in the adapter.
	 */
	private AdapterView.OnItemClickListener mPhotoItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ArrayList<String> pho_list = new ArrayList<>();
			// Reads the activity's photoList, the same list the adapter shows, so the position
			// passed to the pager points at the tapped photo.
			for (String str : photoList) {
				pho_list.add(ConnUrls.BASE_PHO_URL + str);
			}
			Intent intent = new Intent(getApplicationContext(),
					ViewPagerActivity.class);
			intent.putStringArrayListExtra("pho_list", pho_list);
			intent.putExtra("pho_page_num", position);
			startActivity(intent);
		}
	};
}
