/*
 * Shows a list of strings in a RecyclerView, one item_order_server row per entry. MyViewHolder
 * looks up the TextView once per holder, and binding only changes its text. setData replaces the
 * contents in place and refreshes every row.
 */
package com.ralnevio.healthcarenurse.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.R;
import com.dorletor.utils.log.L;

import java.util.ArrayList;
import java.util.List;

public class OrderServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	private List<String> dataList = new ArrayList<String>();

	private Context context;
	private OnRecyclerItemClickListener mOnItemClickListener;

	public OrderServerAdapter(Context context) {
		this.context = context;
	}

	public OrderServerAdapter(Context context, List<String> dataList) {
		this.context = context;
		// The caller's list is kept by reference, so a later setData clears and refills that same
		// list object.
		this.dataList = dataList;
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	/**
	 * 设置Adapter的数据
	 * 
	 * @param mList
	 */
	public void setData(List<String> mList) {
		if (mList == null) {
			L.e("adpter", "null");
		} else {
			dataList.clear();
			dataList.addAll(mList);
			// Refreshes all rows at once rather than reporting which items changed.
			notifyDataSetChanged();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The cast holds because onCreateViewHolder only ever creates MyViewHolder.
		final MyViewHolder viewHolder = (MyViewHolder) holder;
		viewHolder.tv_order_server.setText(dataList.get(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View item = LayoutInflater.from(context).inflate(R.layout.item_order_server, parent, false);
		return new MyViewHolder(item);
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		private TextView tv_order_server;

		public MyViewHolder(View itemView) {
			super(itemView);
			tv_order_server = (TextView) itemView.findViewById(R.id.tv_order_server);
		}

	}


	public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public interface OnRecyclerItemClickListener {
		void onItemClick(int position);
	}
}
