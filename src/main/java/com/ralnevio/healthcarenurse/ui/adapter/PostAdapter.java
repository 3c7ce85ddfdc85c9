/*
 * Renders each string in the adapter's list as one row of the platform's simple_list_item_1
 * layout, whose single TextView has the id text1.
 */
package com.ralnevio.healthcarenurse.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletor.ui.adapter.BaseViewHolder;
import com.dorletor.ui.adapter.NewBaseAdapter;

/**
 * The posts list of a nurse's page: one line of text a row.
 */
public class PostAdapter extends NewBaseAdapter<String> {

	public PostAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation happens only when there is no recycled row; a reused row keeps its layout, and
		// only its text is replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		TextView tv_text = BaseViewHolder.get(convertView, android.R.id.text1);
		tv_text.setText(list.get(position));
		return convertView;
	}
}
