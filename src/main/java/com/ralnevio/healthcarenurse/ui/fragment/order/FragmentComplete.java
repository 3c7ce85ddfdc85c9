/*
 * Shows the nurse's completed and cancelled orders in a paged list, fetched by POST with the nurse
 * id and a page number. The list, adapter, page counter, context and no-data image are static, so
 * the static fetch method and the public Handler can reach them without an instance. initData must
 * run first, so that context and adapter are set before any response arrives. Pull-to-refresh and
 * handler message 1 reset the page to 0 and replace the rows, while load-more advances the page
 * and appends.
 */
package com.ralnevio.healthcarenurse.ui.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.CompleteOrderBase;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.CheckBillActivity;
import com.ralnevio.healthcarenurse.ui.activity.EvaluateActivity;
import com.ralnevio.healthcarenurse.ui.activity.NurseReportInfoActivity;
import com.ralnevio.healthcarenurse.ui.fragment.base.BaseFragment;
import com.ralnevio.healthcarenurse.utils.BaseUtils;
import com.dorletor.ui.adapter.BaseViewHolder;
import com.dorletor.ui.adapter.NewBaseAdapter;
import com.dorletor.ui.view.adapterview.LoadMoreListView;
import com.dorletor.ui.view.imageview.RoundImageView;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.image.ImageUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 完成订单
 */
public class FragmentComplete extends BaseFragment implements LoadMoreListView.ILoadListener,
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	@ViewInject(R.id.swip_complete_order)
	private SwipeRefreshLayout swip;
	@ViewInject(R.id.lv_complete_order)
	private LoadMoreListView lv_complete_order;

	/**
	 * Static so the static response callback can toggle it; it is shown at the start of every
	 * response and hidden only when rows arrive or a later page comes back empty.
	 */
	@ViewInject(R.id.iv_no_data)
	private static ImageView iv_no_data;
	@ViewInject(R.id.ll_check_bill)
	private LinearLayout ll_check_bill;

	private static Context context;
	private static NewBaseAdapter<CompleteOrderBase.CompleteOrder> adapter;
	/**
	 * Holds only the most recently returned page, not every row on screen; onLoad reads its size
	 * to decide whether another page may exist.
	 */
	private static List<CompleteOrderBase.CompleteOrder> listComplete = new ArrayList<CompleteOrderBase.CompleteOrder>();

	/**
	 * Zero-based page index sent as pageNow; 0 makes the next response replace the adapter data,
	 * higher values make it append.
	 */
	private static int pageNow = 0;

	/**
	 * Lets other code request a reload: a message with what == 1 resets to the first page and
	 * refetches; any other code is ignored.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				pageNow = 0;
				getCompleteOrder();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public View init() {
		View view = View.inflate(mActivity, R.layout.fragment_complete, null);
		initViewID(this, view);
		return view;
	}

	/**
	 * Stores the activity as the static context used by toasts, then wires the listeners and the
	 * adapter before the first fetch, because the response callback uses the adapter directly.
	 */
	public void initData() {
		context = getActivity();
		initView();
		getCompleteOrder();
	}

	protected void initView() {
		ll_check_bill.setOnClickListener(this);
		swip.setOnRefreshListener(this);
		swip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);
		lv_complete_order.setInterface(this);// 设置可加载监听器

		// convertView is reused only for its inflated layout, so every branch below sets each
		// view, including empty text and visibility, to clear values left over from a recycled
		// row.
		adapter = new NewBaseAdapter<CompleteOrderBase.CompleteOrder>(getActivity()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_complete_order, parent, false);
				}
				TextView tv_order_name = BaseViewHolder.get(convertView, R.id.tv_order_name);
				TextView tv_order_number = BaseViewHolder.get(convertView, R.id.tv_order_number);
				TextView tv_order_ctime = BaseViewHolder.get(convertView, R.id.tv_order_ctime);
				TextView tv_order_etime = BaseViewHolder.get(convertView, R.id.tv_order_etime);
				TextView tv_money = BaseViewHolder.get(convertView, R.id.tv_money);

				RelativeLayout rl_comment = BaseViewHolder.get(convertView, R.id.rl_comment);
				RoundImageView iv_comment_header = BaseViewHolder.get(convertView, R.id.iv_comment_header);
				TextView tv_nick = BaseViewHolder.get(convertView, R.id.tv_nick);
				TextView tv_content = BaseViewHolder.get(convertView, R.id.tv_content);
				RatingBar rating_bar = BaseViewHolder.get(convertView, R.id.rating_bar);

				TextView tv_report = BaseViewHolder.get(convertView, R.id.tv_report);
				TextView tv_evaluate = BaseViewHolder.get(convertView, R.id.tv_evaluate);
				TextView tv_complete = BaseViewHolder.get(convertView, R.id.tv_complete);
				LinearLayout ll_operation = BaseViewHolder.get(convertView, R.id.ll_operation);

				final CompleteOrderBase.CompleteOrder order = list.get(position);

				// Receive state "5" marks a cancelled order: the operation buttons are hidden and
				// the finish time is labelled as the cancel time; any other state counts as
				// completed.
				if ("5".equals(order.getOrderReceivestate())) {
					tv_complete.setText("已取消");
					ll_operation.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(order.getOrderSendFinishOrderTime())) {
						String etime = BaseUtils.getDateToString(order.getOrderSendFinishOrderTime(),
								BaseUtils.FORMAT_FIVE);
						tv_order_etime.setText("取消时间：" + etime);
					} else {
						tv_order_etime.setText("");
					}
				} else {
					tv_complete.setText("已完成");
					ll_operation.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(order.getOrderSendFinishOrderTime())) {
						String etime = BaseUtils.getDateToString(order.getOrderSendFinishOrderTime(),
								BaseUtils.FORMAT_FIVE);
						tv_order_etime.setText("完成时间：" + etime);
					} else {
						tv_order_etime.setText("");
					}
				}

				// The default amount is the total; it is overwritten below when both the traffic
				// and the cost strings are present.
				tv_money.setText("￥" + order.getOrderSendTotalmoney());

				if (!TextUtils.isEmpty(order.getOrderSendServicecontent())) {
					// Only the text before the first colon is shown, e.g. "Injection:daily" gives
					// "Injection".
					String[] arr = order.getOrderSendServicecontent().split(":");
					tv_order_name.setText(arr[0]);
				} else {
					tv_order_name.setText("");
				}

				if (!TextUtils.isEmpty(order.getOrderSendNumbers())) {
					tv_order_number.setText("订单编号：" + order.getOrderSendNumbers());
				} else {
					tv_order_number.setText("");
				}

				if (!TextUtils.isEmpty(order.getOrderSendGetOrderTime())) {
					String rtime = BaseUtils.getDateToString(order.getOrderSendGetOrderTime(), BaseUtils.FORMAT_FIVE);
					tv_order_ctime.setText("接单时间：" + rtime);
				} else {
					tv_order_ctime.setText("");
				}

				// The shown price becomes traffic plus cost, added as BigDecimal so no float
				// rounding occurs, e.g. "12.50" and "80" give "￥92.50".
				if (!TextUtils.isEmpty(order.getOrderSendTrafficmoney()) && !TextUtils.isEmpty(order.getOrderSendCostmoney())) {
					BigDecimal traffic = new BigDecimal(order.getOrderSendTrafficmoney());
					BigDecimal cost = new BigDecimal(order.getOrderSendCostmoney());
					tv_money.setText("￥" + traffic.add(cost));
				}

				// The evaluation block appears only for non-cancelled orders that have content;
				// the mark is parsed as a whole number for the rating bar.
				if (!TextUtils.isEmpty(order.getEvaluateContent()) && !("5".equals(order.getOrderReceivestate()))) {
					rl_comment.setVisibility(View.VISIBLE);
					ImageUtils.setCompressIcon(iv_comment_header, ConnUrls.BASE_PHO_URL + order.getUserHeader(), null,
							ImageUtils.getScreenHW(0), ImageUtils.getScreenHW(1));
					tv_nick.setText(order.getUserNick());
					tv_content.setText(order.getEvaluateContent());
					rating_bar.setRating(Integer.parseInt(order.getEvaluateMark()));
				} else {
					rl_comment.setVisibility(View.GONE);
				}

				tv_report.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), NurseReportInfoActivity.class)
								.putExtra("orderSendId", order.getOrderSendId()).putExtra("protectedPersonId", order.getPersonId()));
					}
				});

				// An IsEvaluate value of "1" greys out and disables the evaluate button; its
				// listener is still attached, but a disabled view receives no clicks.
				if (!TextUtils.isEmpty(order.getIsEvaluate()) && order.getIsEvaluate().equals("1")) {
					tv_evaluate.setText("已评价");
					tv_evaluate.setTextColor(getResources().getColor(R.color.lightGray));
					tv_evaluate.setEnabled(false);
				} else {
					tv_evaluate.setText("去评价");
					tv_evaluate.setTextColor(getResources().getColor(R.color.textGreyColor));
					tv_evaluate.setEnabled(true);
				}

				tv_evaluate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), EvaluateActivity.class)
								.putExtra("userId", order.getOrderSendUserid())
								.putExtra("sendId", order.getOrderSendId())
								.putExtra("userHeader", order.getUserHeader())
								.putExtra("userName", order.getUserName()));
					}
				});

				return convertView;
			}
		};
		lv_complete_order.setAdapter(adapter);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Resets to the first page so that the response replaces the list instead of appending to
		// it.
		pageNow = 0;
		getCompleteOrder();

		// The spinner is stopped at once, not when the response arrives.
		if (swip.isShown()) {
			swip.setRefreshing(false);
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoad() {
		// A page counts as full when the last fetched page size is a multiple of 5, e.g. 5 rows
		// bumps pageNow from 0 to 1, while 3 rows ends loading at once; a size of 0 also passes
		// this test.
		if ((listComplete.size() % 5) == 0) {
			pageNow = pageNow + 1;
			// 停顿一会才会进去
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {// 要执行的操作
					getCompleteOrder();
					lv_complete_order.loadComplete();// 加载完毕
				}
			}, 600);
		} else {
			lv_complete_order.loadComplete();// 加载完毕
		}
	}

	private static void getCompleteOrder() {
		// 判断网络
		if (!CommonUtils.isNetWorkConnected()) {
			Toast.makeText(context, "请检查网络状况", Toast.LENGTH_SHORT).show();
		} else {
			// The page is captured so that the error callback can roll back the counter that
			// onLoad advanced.
			int page = pageNow;
			String url = ConnUrls.COMPLETE_ORDER;
			OkHttpUtils.post().url(url).addParams("nurseId", App.getNurseId())
					.addParams("pageNow", page + "").build().execute(new StringCallback() {
						@Override
						public void onResponse(String response) {
							iv_no_data.setVisibility(View.VISIBLE);
							CompleteOrderBase responseBody = GsonUtil.getObject(response, CompleteOrderBase.class);
							L.e("complete", response);
							if (responseBody != null) {
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
									if ((responseBody.getJson() != null) && (responseBody.getJson().size() > 0)) {
										// The field is replaced by this page alone; setData or
										// setMoreData decides whether the adapter replaces its
										// rows or appends to them.
										listComplete = responseBody.getJson();
										if (pageNow == 0) {
											adapter.setData(listComplete);
										} else {
											adapter.setMoreData(listComplete);
										}
										iv_no_data.setVisibility(View.GONE);
									} else {
										// An empty first page clears the adapter and leaves the
										// no-data image visible; an empty later page keeps the
										// existing rows and hides the image.
										if (pageNow == 0) {
											listComplete = new ArrayList<CompleteOrderBase.CompleteOrder>();
											adapter.setData(listComplete);
											L.e("complete_order", "暂无完成订单");
										} else {
											iv_no_data.setVisibility(View.GONE);
											L.e("complete_order", "无更多完成订单");
										}
									}
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
									// Error codes are only logged; the rows stay as they were and
									// the no-data image stays visible.
									L.e("complete_error", responseBody.errorCode + "：数据库未找到数据");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
									L.e("complete_error", responseBody.errorCode + "：输入参数错误");
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
									L.e("complete_error", responseBody.errorCode + "：服务器异常");
								} else {
									L.e("complete_error", responseBody.errorCode + "：未知异常");
								}
							} else {
								L.e("complete_error", "返回数据为空");
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							L.e("complete_error", "网络异常");
							// Undoes the increment from onLoad, e.g. a failed page 2 sets pageNow
							// back to 1, so the next load-more retries page 2; a failed page 0
							// leaves it at 0.
							if (page > 0) {
								pageNow = page - 1;
							}
							Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the bill screen from the check-bill row; any other id does nothing.
		case R.id.ll_check_bill:
			// 跳转到查看账单界面
			startActivity(new Intent(getActivity(), CheckBillActivity.class));
			break;

		default:
			break;
		}
	}
}
