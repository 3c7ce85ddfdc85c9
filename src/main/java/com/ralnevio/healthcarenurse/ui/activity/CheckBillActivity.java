/*
 * Shows the nurse's bill: total income, order count, a list of orders and a line chart of four
 * weekly totals. getCheckBillInfo posts the nurse id. On a successful reply with at least one
 * order it stores the CheckBill and its orders, hands the orders to the adapter, fills the two
 * counters and builds the chart through setBillBrokenLine. Pull-to-refresh repeats the same
 * request. The adapter reads rows from listOrder, which is reassigned together with
 * adapter.setData so both refer to the same list.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.CheckBillBase;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.dorletor.ui.adapter.BaseViewHolder;
import com.ralnevio.healthcarenurse.ui.cusview.MyLineView;
import com.ralnevio.healthcarenurse.utils.BaseUtils;
import com.dorletor.ui.adapter.NewBaseAdapter;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.image.ImageUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//查看账单
public class CheckBillActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	
	@ViewInject(R.id.lineView) 
	private MyLineView lineView;
	
	private String yTitle = "Y轴的标题";
	private String xTitle = "";
	
	@ViewInject(R.id.swip_check_bill)
	private SwipeRefreshLayout swip;
	@ViewInject(R.id.lv_check_bill)
	private ListView lv_check_bill;//订单列表
	@ViewInject(R.id.tv_income_number)
	private TextView tv_income_number;//钱数
	@ViewInject(R.id.tv_bill_number)
	private TextView tv_bill_number;//账单数
	
	/**
	 * Chart values and labels, where index i of one pairs with index i of the other; rebuilt on
	 * each successful load.
	 */
	private float[] data;
	private String[] lables;
	
	private NewBaseAdapter<CheckBillBase.NurseOrders> adapter;
	/**
	 * Set only on a successful load; setBillBrokenLine reads it, so it must run after this is
	 * assigned.
	 */
	private CheckBillBase.CheckBill checkBill;
	private List<CheckBillBase.NurseOrders> listOrder = new ArrayList<CheckBillBase.NurseOrders>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_bill);
		initViewID();
		initView();
		getCheckBillInfo();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		swip.setOnRefreshListener(this);
		swip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		
		adapter = new NewBaseAdapter<CheckBillBase.NurseOrders>(this) {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row view is reused and only its contents are rewritten, so every
				// field must be set on each call.
				if(convertView==null){
					convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_check_bill_lv_item, parent, false);
				}
				
				TextView tv_time_week = BaseViewHolder.get(convertView, R.id.tv_time_week);
				TextView tv_time_date = BaseViewHolder.get(convertView, R.id.tv_time_date);
				TextView tv_phone = BaseViewHolder.get(convertView, R.id.tv_phone);
				TextView tv_name = BaseViewHolder.get(convertView, R.id.tv_name);
				TextView tv_description = BaseViewHolder.get(convertView, R.id.tv_description);
				TextView tv_money = BaseViewHolder.get(convertView, R.id.tv_money);
				ImageView iv_header = BaseViewHolder.get(convertView, R.id.iv_header);
				
				// Rows come from listOrder rather than the adapter's own data, which stays correct
				// only while both refer to the same list.
				CheckBillBase.NurseOrders nurseOrders = listOrder.get(position);
				//设置头像
				ImageUtils.setCompressIcon(iv_header, ConnUrls.BASE_PHO_URL + nurseOrders.getUserHeader(), null, 
						ImageUtils.getScreenHW(0), ImageUtils.getScreenHW(1));
				Log.i("tag", "图片地址:https://203.0.113.10:8088/" + nurseOrders.getUserHeader());
				tv_money.setText(nurseOrders.getPrice());
				tv_name.setText(nurseOrders.getUserNick());
				// The phone number goes through BaseUtils.hindPhoneNumber before display.
				tv_phone.setText(BaseUtils.hindPhoneNumber(nurseOrders.getUserPhone()));
				// Date and weekday both come from the order's finish time, formatted with
				// FORMAT_SEVEN and FORMAT_EIGHT respectively.
				tv_time_date.setText(BaseUtils.getDateToString(nurseOrders.getOrderSendFinishOrderTime(), BaseUtils.FORMAT_SEVEN));
				tv_time_week.setText(BaseUtils.getDateToString(nurseOrders.getOrderSendFinishOrderTime(), BaseUtils.FORMAT_EIGHT));
				return convertView;
			}
		};
		
		lv_check_bill.setAdapter(adapter);
		
	}

	@Override
	public void onRefresh() {
		//重新查询数据
		getCheckBillInfo();
		// getCheckBillInfo only starts an asynchronous request, so the spinner is stopped right
		// away instead of when the reply arrives.
		if(swip.isShown()){
			swip.setRefreshing(false);
		}
	}
	
	/**
	 * 设置账单信息的折线图
	 */
	private void setBillBrokenLine(){
		data = new float[4];
		// Weekly totals arrive as strings; Float.parseFloat throws on a null or non-numeric value.
		data[0] = Float.parseFloat(checkBill.getTotalPriceWeek1());
		data[1] = Float.parseFloat(checkBill.getTotalPriceWeek2());
		data[2] = Float.parseFloat(checkBill.getTotalPriceWeek3());
		data[3] = Float.parseFloat(checkBill.getTotalPriceWeek4());
		
		lables = new String[4];
		lables[0] = checkBill.getWeekRange1();
		lables[1] = checkBill.getWeekRange2();
		lables[2] = checkBill.getWeekRange3();
		lables[3] = checkBill.getWeekRange4();
		
		lineView.setData(data);
		lineView.setLables(lables);
		
		Log.i("tag", "值="+(double)lineView.getMax()/1.5);
		// The data factor is the chart's maximum divided by 1.5 and truncated to an int: a maximum
		// of 300 gives 200, and one of 100 gives 66.
		lineView.setDataFactor((int)(lineView.getMax()/1.5));
	}
	
	/**
	 * 获取账单信息
	 */
	private void getCheckBillInfo() {
		// Offline, a toast is shown and no request is made.
		if (!CommonUtils.isNetWorkConnected()) {
			Toast.makeText(this, "请检查网络状况", Toast.LENGTH_SHORT).show();
		} else {
			String url = ConnUrls.CHECK_BILL;
			OkHttpUtils
			.post()
			.url(url)
			.addParams("nurseId", App.getNurseId())
			.build()
			.execute(new StringCallback() {

				@Override
				public void onError(Call call, Exception e) {
					L.e("info_error", "网络异常");
					updateUI("网络异常");
				}

				@Override
				public void onResponse(String response) {
					CheckBillBase responseBody = GsonUtil.getObject(response, CheckBillBase.class);
					L.e("info", response);
					if (responseBody != null) {
						if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
							// A success with no orders changes nothing, so the previous list,
							// counters and chart stay on screen.
							if (responseBody.getJson() != null
									&& responseBody.getJson().getNurseOrders().size() > 0) {
								checkBill = responseBody.getJson();
								listOrder = responseBody.getJson().getNurseOrders();
								adapter.setData(listOrder);
								tv_income_number.setText(checkBill.getTotalPrice());
								// The bill count is the number of orders returned, not a separate
								// server field.
								tv_bill_number.setText(listOrder.size()+"");
								//拼装折线图信息
								setBillBrokenLine();
								
							}
						} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
							L.e("info_error", responseBody.errorCode + "：数据库未找到数据");
						} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
							L.e("info_error", responseBody.getData());
						} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
							L.e("info_error", responseBody.errorCode + "：服务器异常");
						} else {
							L.e("info_error", responseBody.errorCode + "：未知异常");
						}
					} else {
						L.e("info_error", "返回数据为空");
					}

				}
			});
		}
	}
}
