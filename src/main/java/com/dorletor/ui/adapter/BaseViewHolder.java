package com.dorletor.ui.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存，子控件按id缓存在convertView的tag中（SparseArray）<br>
 * 因此convertView的tag不能另作他用
 */
public class BaseViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}

}
