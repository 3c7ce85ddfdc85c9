/*
 * Draws ranking rows for a ListView. The row index decides the rank badge, and the static
 * FragmentRank.RANK_MODEL decides whether the integral or the follow columns are visible. setData
 * and setMoreData replace or append the string list and notify the view. Because getView recycles
 * convertView, every visibility it touches is set on each call.
 */
package com.ralnevio.healthcarenurse.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.ui.fragment.FragmentRank;
import com.dorletor.ui.adapter.BaseViewHolder;
import com.dorletor.ui.view.imageview.RoundImageView;
import com.dorletor.utils.log.L;
import com.dorletor.utils.log.T;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list = new ArrayList<String>();

	public RankAdapter(Context context) {
		this.mContext = context;
	}

	public List<String> getList() {
		if (list == null) {
			list = new ArrayList<String>();
		}
		return list;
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
	public void setMoreData(List<String> mList) {
		// Null or empty pages leave both the list and the view unchanged.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_rank, parent, false);
		}
		ImageView iv_ranking = BaseViewHolder.get(convertView,
				R.id.iv_ranking);
		TextView tv_ranking = BaseViewHolder.get(convertView,
				R.id.tv_ranking);
		RoundImageView iv_user_icon = BaseViewHolder.get(
				convertView, R.id.iv_user_icon);
		TextView tv_user_name = BaseViewHolder.get(convertView,
				R.id.tv_user_name);
		TextView tv_follow = BaseViewHolder.get(convertView,
				R.id.tv_follow);
		TextView tv_integral_num = BaseViewHolder.get(convertView,
				R.id.tv_integral_num);
		ImageView iv_integral = BaseViewHolder.get(convertView,
				R.id.iv_integral);
		TextView tv_follow_num = BaseViewHolder.get(convertView,
				R.id.tv_follow_num);
		ImageView iv_follow = BaseViewHolder.get(convertView, R.id.iv_follow);

		//配置排名
		if(position < 3) {
			iv_ranking.setVisibility(View.VISIBLE);
			tv_ranking.setVisibility(View.GONE);
			if(position == 0) {
				iv_ranking.setImageResource(R.drawable.icon_rank_first);
			}else if(position == 1) {
				iv_ranking.setImageResource(R.drawable.icon_rank_second);
			}else if(position == 2) {
				iv_ranking.setImageResource(R.drawable.icon_rank_third);
			}
		}else {
			iv_ranking.setVisibility(View.GONE);
			tv_ranking.setVisibility(View.VISIBLE);
			// Ranks are one-based, so position 4 shows "5".
			tv_ranking.setText((position+1)+"");
		}
				
		//根据选择展示界面
		if(FragmentRank.RANK_MODEL == 0) {	//积分榜
			tv_integral_num.setVisibility(View.VISIBLE);
			iv_integral.setVisibility(View.VISIBLE);
			tv_follow_num.setVisibility(View.GONE);
			iv_follow.setVisibility(View.GONE);
		}else {	//关注榜
			tv_follow_num.setVisibility(View.VISIBLE);
			iv_follow.setVisibility(View.VISIBLE);
			tv_integral_num.setVisibility(View.GONE);
			iv_integral.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Returns the raw string at that row.
	 */
	public String getIdList(int postion) {
		return list.get(postion);
	}
}
