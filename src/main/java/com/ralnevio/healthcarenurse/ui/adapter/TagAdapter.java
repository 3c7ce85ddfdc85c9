/*
 * Shows ScheduleTag shift names as tappable chips in a RecyclerView. A trailing entry with an
 * empty name is drawn as an add button instead of a label. Every tap, on a label or on that
 * button, is passed to the listener given to setOnItemClickListener, which must be set before the
 * first tap.
 */
package com.ralnevio.healthcarenurse.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.ScheduleTag;
import com.dorletor.utils.log.L;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	private List<ScheduleTag> dataList = new ArrayList<ScheduleTag>();

	private Context context;
	private OnRecyclerItemClickListener mOnItemClickListener;

	public TagAdapter(Context context) {
		this.context = context;
	}

	public TagAdapter(Context context, List<ScheduleTag> dataList) {
		this.context = context;
		// Kept by reference; setData clears and refills the caller's list.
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
	public void setData(List<ScheduleTag> mList) {
		if (mList == null) {
			L.e("adpter", "null");
		} else {
			dataList.clear();
			dataList.addAll(mList);
			notifyDataSetChanged();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final MyViewHolder viewHolder = (MyViewHolder) holder;
		// Only the last position can become the add button. For names [A, B, ""], position 2 shows
		// the icon, while an empty name at position 0 of ["", A] is drawn as a blank label.
		if (position == dataList.size() - 1 && TextUtils.isEmpty(dataList.get(position).getNurseNofreeShiftName())) {
			viewHolder.tv_tag.setBackgroundResource(R.drawable.icon_add_photo);
			viewHolder.tv_tag.setText("");
		} else {
			// The background is cleared because a recycled holder may previously have shown the
			// add icon.
			viewHolder.tv_tag.setBackground(null);
			viewHolder.tv_tag.setText(dataList.get(position).getNurseNofreeShiftName());
		}
		viewHolder.tv_tag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				L.e("tag", "tag");
				// getLayoutPosition is read at tap time, so the reported index follows the row's
				// current place rather than the position it was bound at.
				mOnItemClickListener.onItemClick(viewHolder.getLayoutPosition());
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View item = LayoutInflater.from(context).inflate(R.layout.item_schedule_tag, parent, false);
		return new MyViewHolder(item);
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		private TextView tv_tag;

		public MyViewHolder(View itemView) {
			super(itemView);
			tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
		}

	}


	public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public interface OnRecyclerItemClickListener {
		void onItemClick(int position);
	}
}
