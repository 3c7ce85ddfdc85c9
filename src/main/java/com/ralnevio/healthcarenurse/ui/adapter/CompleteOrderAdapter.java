/*
 * Feeds a ListView with completed-order rows. setData replaces the held list and setMoreData
 * appends a further page, and each notifies the view so that it redraws through getView. getView
 * inflates item_doing_order only when no row is recycled, looks up its fields with
 * BaseViewHolder.get, and fills them from the CompleteOrder at that position.
 */
package com.ralnevio.healthcarenurse.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.CompleteOrderBase;
import com.ralnevio.healthcarenurse.bean.CompleteOrderBase.CompleteOrder;
import com.ralnevio.healthcarenurse.utils.BaseUtils;
import com.dorletor.ui.adapter.BaseViewHolder;
import com.dorletor.utils.log.L;
import com.dorletor.utils.log.T;

import java.util.ArrayList;
import java.util.List;

public class CompleteOrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<CompleteOrder> list = new ArrayList<CompleteOrder>();

	public CompleteOrderAdapter(Context context) {
		this.mContext = context;
	}

	public List<CompleteOrder> getList() {
		if (list == null) {
			list = new ArrayList<CompleteOrderBase.CompleteOrder>();
		}
		return list;
	}

	/**
	 * 设置Adapter的数据
	 * 
	 * @param mList
	 */
	public void setData(List<CompleteOrder> mList) {
		// A null list leaves the current rows untouched and sends no notification.
		if (mList == null) {
			L.e("adpter", "null");
		} else {
			list.clear();
			list.addAll(mList);
			notifyDataSetChanged();
		}
	}

	/**
	 * 下拉加载 添加更多的数据
	 * 
	 * @param mList
	 */
	public void setMoreData(List<CompleteOrder> mList) {
		// Null or empty pages take the no-more-data branch, so nothing is appended.
		if (mList == null || mList.size() == 0) {
			T.showS("没有更多数据");
		} else {
			list.addAll(mList);
			notifyDataSetChanged();
		}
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
		// The id is the row index, so the same id points to a different order after setData
		// changes the list.
		return position;
	}

	@SuppressLint({ "InflateParams", "SimpleDateFormat" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every field is set on each call, so a recycled row never keeps text from the order it
		// showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_doing_order, parent, false);
		}
		TextView tv_order_name = BaseViewHolder.get(convertView,
				R.id.tv_order_name);
		TextView tv_order_time = BaseViewHolder.get(convertView,
				R.id.tv_order_time);
		TextView tv_money_num = BaseViewHolder.get(convertView,
				R.id.tv_money_num);
		TextView tv_adress = BaseViewHolder.get(convertView, R.id.tv_adress);
		TextView tv_patient_name = BaseViewHolder.get(convertView,
				R.id.tv_patient_name);
		TextView tv_patient_sex = BaseViewHolder.get(convertView,
				R.id.tv_patient_sex);
		TextView tv_patient_age = BaseViewHolder.get(convertView,
				R.id.tv_patient_age);
		TextView tv_next = BaseViewHolder.get(convertView, R.id.tv_next);

		// 请求加载代码
		CompleteOrder order = list.get(position);
		tv_order_name.setText(order.getOrderSendServicecontent());

		// Begin and stop times use different formats and are joined with a full-width tilde into
		// one line.
		String ctime = BaseUtils.getDateToString(
				order.getOrderSendBegintime(), BaseUtils.FORMAT_THREE);
		String etime = BaseUtils.getDateToString(order.getOrderSendStoptime(),
				BaseUtils.FORMAT_FOUR);
		tv_order_time.setText(ctime + "～" + etime);
		tv_money_num.setText("￥" + order.getOrderSendTotalmoney());
		tv_adress.setText(order.getOrderSendAddree());
		tv_patient_name.setText(order.getOrderSendUsername());
		tv_patient_age.setText(order.getOrderSendAge() + "岁");

		// Only "1" maps to male; any other value, including an empty string, maps to female.
		// Because equals is called on the value, it must be non-null.
		if (order.getOrderSendSex().equals("1")) {
			tv_patient_sex.setText("男");
		} else {
			tv_patient_sex.setText("女");
		}

		return convertView;
	}

	/**
	 * Same lookup as getItem, but typed as CompleteOrder so callers need no cast.
	 */
	public CompleteOrder getIdList(int postion) {
		return list.get(postion);
	}
}
