package com.dorletor.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表Adapter，子类只需实现getView<br>
 * list从构造起就不为null，setData复制传入的数据，不持有调用方的列表
 */
public abstract class NewBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> list;

	public NewBaseAdapter(Context context) {
		this.mContext = context;
		this.list = new ArrayList<T>();
	}

	/**
	 * 设置数据，替换原有内容；null被忽略
	 * 
	 * @param mList
	 */
	public void setData(List<T> mList) {
		if (mList == null) {
			return;
		}
		// Passing the adapter's own list back must not empty it.
		if (mList != list) {
			list.clear();
			list.addAll(mList);
		}
		notifyDataSetChanged();
	}

	/**
	 * 加载更多，追加到末尾；null被忽略
	 * 
	 * @param mList
	 */
	public void setMoreData(List<T> mList) {
		if (mList == null) {
			return;
		}
		list.addAll(mList);
		notifyDataSetChanged();
	}

	/**
	 * 取得某一位置的数据
	 */
	public T getIdList(int position) {
		return list.get(position);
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

}
