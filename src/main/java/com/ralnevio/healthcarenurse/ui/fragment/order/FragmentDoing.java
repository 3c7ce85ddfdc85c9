/*
 * Shows the nurse's in-progress orders in a pull-to-refresh list fetched from the server, and lets
 * each row advance its order through a fixed state sequence, cancel it, or open the detail,
 * patient and map screens. initData stores the context, builds the list and adapter in initView,
 * then calls getDoingOrder. The adapter, context, list and no-data image are static so that the
 * static getDoingOrder and the static handler can reach them, which means initData must have run
 * before any fetch. A successful state update or cancellation fetches the list again, and every
 * fetch publishes the order count through App.setDoingNum and a what=1 message to
 * FragmentOrder.handler.
 */
package com.ralnevio.healthcarenurse.ui.fragment.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.BaseResponseBody;
import com.ralnevio.healthcarenurse.bean.DoingOrderBase;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.NurseReportActivity;
import com.ralnevio.healthcarenurse.ui.activity.OrderDetailActivity;
import com.ralnevio.healthcarenurse.ui.activity.OrderLocationActivity;
import com.ralnevio.healthcarenurse.ui.activity.PatientDetailActivity;
import com.ralnevio.healthcarenurse.ui.fragment.FragmentOrder;
import com.ralnevio.healthcarenurse.ui.fragment.base.BaseFragment;
import com.ralnevio.healthcarenurse.utils.BaseUtils;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentDoing extends BaseFragment implements LoadMoreListView.ILoadListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Shared by the static fetch code; it stays null until initView runs, which is what onResume
	 * checks before fetching.
	 */
	private static NewBaseAdapter<DoingOrderBase.DoingOrder> adapter;
	private static Context context;
	/**
	 * Replaced by a new list on every successful response rather than changed in place, so code
	 * holding an older reference keeps the old rows.
	 */
	public static List<DoingOrderBase.DoingOrder> listDoing = new ArrayList<DoingOrderBase.DoingOrder>();

	@ViewInject(R.id.lv_doing_order)
	private LoadMoreListView lv_doing_orders;
	@ViewInject(R.id.swip_doing_order)
	private SwipeRefreshLayout swip;
	/**
	 * Static so the static response callback can switch it; each response shows it first and hides
	 * it only when rows arrived.
	 */
	@ViewInject(R.id.iv_no_data)
	private static ImageView iv_no_data;
	
	
	@Override
	public View init() {
		View view = View.inflate(mActivity, R.layout.fragment_doing, null);
		// Runs before initData, whose initView uses swip and lv_doing_orders straight away.
		initViewID(this, view);
		return view;
	}

	@Override
	public void initData() {
		// Kept for the Toasts raised from the static getDoingOrder, which has no fragment instance
		// to ask.
		context = getActivity();
		initView();
		getDoingOrder();
	}

	protected void initView() {
		swip.setOnRefreshListener(this);
		swip.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		// Registers onLoad as the callback for the list's load-more gesture.
		lv_doing_orders.setInterface(this);

		adapter = new NewBaseAdapter<DoingOrderBase.DoingOrder>(getActivity()) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_doing_order, parent, false);
				}
				TextView tv_order_name = BaseViewHolder.get(convertView, R.id.tv_order_name);
				TextView tv_order_time = BaseViewHolder.get(convertView, R.id.tv_order_time);
				TextView tv_money_num = BaseViewHolder.get(convertView, R.id.tv_money_num);
				TextView tv_adress = BaseViewHolder.get(convertView, R.id.tv_adress);
				TextView tv_patient_name = BaseViewHolder.get(convertView, R.id.tv_patient_name);
				TextView tv_patient_sex = BaseViewHolder.get(convertView, R.id.tv_patient_sex);
				TextView tv_patient_age = BaseViewHolder.get(convertView, R.id.tv_patient_age);

				TextView tv_next = BaseViewHolder.get(convertView, R.id.tv_next);
				TextView tv_cancel = BaseViewHolder.get(convertView, R.id.tv_cancel);

				//填充数据
				final DoingOrderBase.DoingOrder order = list.get(position);
				if (!TextUtils.isEmpty(order.getOrderSendServicecontent())) {
					// Only the part before the first colon is shown, so "Injection:at home" shows
					// "Injection"; text without a colon is shown whole.
					tv_order_name.setText(order.getOrderSendServicecontent().split(":")[0]);
				} else {
					tv_order_name.setText("");
				}
				if (!TextUtils.isEmpty(order.getOrderSendBegintime())) {
					String ctime = BaseUtils.getDateToString(order.getOrderSendBegintime(), BaseUtils.FORMAT_THREE);
					tv_order_time.setText(ctime);
				} else {
					tv_order_time.setText("");
				}
				// The two amounts are added only when both are present, so "12.5" and "30" show
				// ￥42.5; otherwise the total field is printed as it comes.
				if (!TextUtils.isEmpty(order.getOrderSendTrafficmoney()) && !TextUtils.isEmpty(order.getOrderSendCostmoney())) {
					BigDecimal traffic = new BigDecimal(order.getOrderSendTrafficmoney());
					BigDecimal cost = new BigDecimal(order.getOrderSendCostmoney());
					tv_money_num.setText("￥" + traffic.add(cost));
				} else {
					tv_money_num.setText("￥" + order.getOrderSendTotalmoney());
				}

				//地址格式：经度,纬度,地址
				if (!TextUtils.isEmpty(order.getOrderSendAddree())) {
					// The stored format is longitude,latitude,address, and exactly three parts are
					// required, so an address containing its own comma gives four parts and falls
					// back to the no-location text.
					String[] address = order.getOrderSendAddree().split(",");
					if(address.length == 3){
						tv_adress.setText(address[2]);
					}else{
						tv_adress.setText("没有位置信息");
					}
				}else{
					tv_adress.setText("没有位置信息");
				}
				if (!TextUtils.isEmpty(order.getOrderSendUsername())) {
					tv_patient_name.setText(order.getOrderSendUsername());
				} else {
					tv_patient_name.setText("");
				}
				if (!TextUtils.isEmpty(order.getOrderSendAge())) {
					tv_patient_age.setText(order.getOrderSendAge() + "岁");
				} else {
					tv_patient_age.setText("");
				}
				// Only the value "1" selects the first label; any other value, including an empty
				// one, shows the second.
				if (!TextUtils.isEmpty(order.getOrderSendSex()) && order.getOrderSendSex().equals("1")) {
					tv_patient_sex.setText("男");
				} else {
					tv_patient_sex.setText("女");
				}

				// The receive state, expected to be 0 to 4, drives both the button label and what
				// the confirm dialog does.
				int state = Integer.parseInt(order.getOrderReceivestate());
				final String orderId = order.getOrderSendId();

				updateNextBtn(state, tv_next);
				// The position is read back in showDialogClick to find the row when state 3 opens
				// the report screen.
				tv_next.setTag(position);
				tv_next.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the adapter list as it is at bind time; the dialog looks up the
						// row in that list.
						showDialogClick(state, orderId, v, list);
					}
				});
				
				tv_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialogCancel(orderId);
					}
				});
				
				RelativeLayout rl_name = (RelativeLayout) convertView.findViewById(R.id.rl_order_name);
				// Each click reads the order from the view tag. The tag is reset on every bind, so
				// a recycled row always opens the order it currently shows.
				rl_name.setTag(order);
				rl_name.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DoingOrderBase.DoingOrder tagOrder = (DoingOrderBase.DoingOrder) v.getTag();
						String orderId = tagOrder.getOrderSendId();
						startActivity(new Intent(getActivity(), OrderDetailActivity.class).putExtra("orderId", orderId));
					}
				});
				
				RelativeLayout rl_address = (RelativeLayout) convertView.findViewById(R.id.rl_service_address);
				rl_address.setTag(order);
				rl_address.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),OrderLocationActivity.class);
						DoingOrderBase.DoingOrder tagOrder = (DoingOrderBase.DoingOrder)v.getTag();
						if(TextUtils.isEmpty(tagOrder.getOrderSendAddree())){
							T.showS("没有位置信息");
						}else{
							String[] address = tagOrder.getOrderSendAddree().split(",");
							if(address != null && address.length == 3){
								// Index 1 holds the latitude and index 0 the longitude, matching
								// the stored longitude,latitude,address order.
								intent.putExtra("Latitude", address[1]);
								intent.putExtra("Longitude", address[0]);
								startActivity(intent);
							}else{
								T.showS("没有位置信息");
							}
						}
					}
				});
				
				RelativeLayout rl_service_detail = (RelativeLayout) convertView.findViewById(R.id.rl_service_detail);
				rl_service_detail.setTag(order);
				rl_service_detail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DoingOrderBase.DoingOrder tagOrder = (DoingOrderBase.DoingOrder) v.getTag();
						String personId = tagOrder.getPersonId();
						startActivity(new Intent(getActivity(), PatientDetailActivity.class).putExtra("personId", personId));
					}
				});
				
				return convertView;
			}
		};

		lv_doing_orders.setAdapter(adapter);
	}

	/**
	 * Maps the state to a step name for the prompt. For states 0 to 2, confirm sends the next
	 * state to the server. For state 3 it opens the report screen. For state 4 confirm does
	 * nothing, and a state outside 0 to 4 leaves the step name empty.
	 */
	private void showDialogClick(final int state,final String orderId, View v, final List<DoingOrderBase.DoingOrder> list) {
		String next = "";
		if (state == 0) {
			next = "联系客户";
		} else if (state == 1) {
			next = "出发";
		} else if (state == 2) {
			next = "开始服务";
		} else if (state == 3) {
			next = "填写报告";
		} else if (state == 4) {
			next = "已完成";
		}

		new AlertDialog.Builder(getActivity()).setMessage("执行下一步：" + next)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (state == 0) {
							// Each step is sent as state plus one, e.g. a row in state 1 sends 2;
							// the row changes only after the refetch that follows success.
							updateOrderState(1, orderId);
						} else if (state == 1) {
							updateOrderState(2, orderId);
						} else if (state == 2) {
							updateOrderState(3, orderId);
						} else if (state == 3) {
							// Uses the position tagged in getView to pull the order and person ids
							// for the report screen.
							int position = (int) v.getTag();
							DoingOrderBase.DoingOrder doingOrder = list.get(position);
							Intent intent = new Intent(getActivity(), NurseReportActivity.class);
							intent.putExtra("orderSendId", doingOrder.getOrderSendId());
							intent.putExtra("protectedPersonId",doingOrder.getPersonId());
							startActivity(intent);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
					}
				}).show();
	}
	
	private void showDialogCancel(final String orderId) {
		// Confirming posts the cancellation; on success the list is fetched again, so the row
		// disappears only if the server no longer returns it.
		new AlertDialog.Builder(getActivity()).setTitle("请求取消").setMessage("若取消订单，你将无法获取酬劳，你确定要取消这笔订单吗？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelOrder(orderId);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
					}
				}).show();
	}
	
	/**
	 * States 0 to 3 show the next-step label followed by the step name in grey, and state 4 shows
	 * only the completed label. Any other value leaves whatever text the recycled view already
	 * had.
	 */
	private void updateNextBtn(int orderState, TextView tv) {
		String text = "下一步";
		if (orderState == 0) {
			tv.setText(Html.fromHtml(text + "<font color='#A7A7A7'>(联系客户)</font>"));
		} else if (orderState == 1) {
			tv.setText(Html.fromHtml(text + "<font color='#A7A7A7'>(出发)</font>"));
		} else if (orderState == 2) {
			tv.setText(Html.fromHtml(text + "<font color='#A7A7A7'>(开始服务)</font>"));
		} else if (orderState == 3) {
			tv.setText(Html.fromHtml(text + "<font color='#A7A7A7'>(填写报告)</font>"));
		} else if (orderState == 4) {
			tv.setText(Html.fromHtml("<font color='#BCBCBC'>已完成</font>"));
		}
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		// The request is asynchronous, so the spinner is stopped right after sending it, not when
		// the response arrives.
		getDoingOrder();
		if (swip.isShown()) {
			swip.setRefreshing(false);
		}
	}

	/** 上拉加载更多 */
	@Override
	public void onLoad() {
		// There is no paging; one request returns every order, so load-more only closes the
		// footer.
		lv_doing_orders.loadComplete();
	}

	/** 获取订单列表 */
	private static void getDoingOrder() {
		// When offline the method returns before any request, so the list, count and no-data image
		// keep their previous state.
		if (!CommonUtils.isNetWorkConnected()) {
			Toast.makeText(context, "请检查网络状况", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = ConnUrls.DOING_ORDER;
		OkHttpUtils.post()
		            .url(url)
		            .addParams("nurseId", App.getNurseId())
					.addParams("pageNow", "")
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							L.e("doing_error", "网络异常");
							Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onResponse(String response) {
							// The image is shown before parsing and hidden only in the non-empty
							// success branch, so error codes and unparsable bodies leave it
							// visible over whatever rows were already there.
							iv_no_data.setVisibility(View.VISIBLE);
							DoingOrderBase responseBody = GsonUtil.getObject(response, DoingOrderBase.class);
							L.e("doing", response);
							if (responseBody != null) {
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
									if (responseBody.getJson() != null && responseBody.getJson().size() > 0) {
										// Successful non-empty results replace the shared list
										// outright before being handed to the adapter.
										listDoing = responseBody.getJson();
										L.e("doing", response);
										adapter.setData(listDoing);
										iv_no_data.setVisibility(View.GONE);
									} else {
										listDoing = new ArrayList<DoingOrderBase.DoingOrder>();
										adapter.setData(listDoing);
										L.e("doing_order", "暂无可进行中订单");
									}
									
									// listDoing is non-null here after either branch, so this only
									// picks the count to publish: three orders store "3" and send
									// obj 3 with what=1.
									if(listDoing != null && listDoing.size() >0){
										App.setDoingNum(listDoing.size()+"");
										Message msg = new Message();
										msg.obj = listDoing.size();
										msg.what=1;
										FragmentOrder.handler.sendMessage(msg);
									}else{
										App.setDoingNum("0");
										Message msg = new Message();
										msg.obj = 0;
										msg.what=1;
										FragmentOrder.handler.sendMessage(msg);
									}

								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
									L.e("doing_error", responseBody.errorCode + "：数据库未找到数据");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
									L.e("doing_error", responseBody.errorCode + "：输入参数错误");
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
									L.e("doing_error", responseBody.errorCode + "：服务器异常");
								} else {
									L.e("doing_error", responseBody.errorCode + "：未知异常");
								}
							} else {
								L.e("doing_error", "返回数据为空");
							}
						}
					});
	}

	/** 更新订单状态 */
	private void updateOrderState(final int state, final String orderId) {
		if (!CommonUtils.isNetWorkConnected()) {
			T.showS("请检查网络状况");
			return;
		}
		String url = ConnUrls.UPDATE_ORDER_STATE;
		OkHttpUtils.post()
		           .url(url)
		           .addParams("nurseId", App.getNurseId())
		           .addParams("orderSendId", orderId)
		           .addParams("orderReceiverState", state + "")
		           .build()
		           .execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						L.e("receive_error", "网络异常");
						updateUI("网络异常");
					}

					@Override
					public void onResponse(String response) {
						BaseResponseBody responseBody = GsonUtil.getObject(response,BaseResponseBody.class);
						L.e("receive", response);
						if (responseBody != null) {
							if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
								getDoingOrder();
							} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
								L.e("receive_error",responseBody.errorCode + "：数据库未找到数据");
							} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
								L.e("receive_error",responseBody.errorCode + "：输入参数错误");
							} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
								L.e("receive_error",responseBody.errorCode + "：服务器异常");
							} else {
								L.e("receive_error",responseBody.errorCode + "：未知异常");
							}
						} else {
							L.e("receive_error", "返回数据为空");
						}
					}
				});
	}
	
	/** 取消订单 */
	private void cancelOrder(final String orderId) {
		// The request carries the order id, the nurse id as userId and a fixed identity value.
		// Only a parameter error passes the server's data text to updateUI; other failure codes
		// are only logged.
		if (!CommonUtils.isNetWorkConnected()) {
			T.showS("请检查网络状况");
			return;
		}
		String url = ConnUrls.CANCEL_ORDER;
		OkHttpUtils.post()
		           .url(url)
		           .addParams("orderSendId", orderId)
		           .addParams("userId", App.getNurseId())
		           .addParams("identity", "1")
		           .build()
		           .execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						L.e("receive_error", "网络异常");
						updateUI("网络异常");
					}

					@Override
					public void onResponse(String response) {
						BaseResponseBody responseBody = GsonUtil.getObject(response,BaseResponseBody.class);
						L.e("receive", response);
						if (responseBody != null) {
							if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
								getDoingOrder();
							} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
								L.e("receive_error",responseBody.errorCode + "：数据库未找到数据");
							} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
								// The server's own data text is what updateUI receives here, not a
								// fixed message.
								updateUI(responseBody.getData());
								L.e("receive_error",responseBody.errorCode + "：输入参数错误");
							} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
								L.e("receive_error",responseBody.errorCode + "：服务器异常");
							} else {
								L.e("receive_error",responseBody.errorCode + "：未知异常");
							}
						} else {
							L.e("receive_error", "返回数据为空");
						}
					}
				});
	}
	
	
	/**
	 * Other code can send what=1 to force a refetch; any other what value is ignored. The
	 * no-argument Handler is bound to the looper of the thread that first loads this class.
	 */
	public static Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getDoingOrder();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Skipped until initView has built the adapter. After that, every resume fetches again, so
		// states changed on screens opened from this list show up on return.
		if(adapter != null){
			getDoingOrder();
		}
	}
	
}
