package com.ralnevio.healthcarenurse.ui.adapter;

import android.view.View;

/**
 * The adapters of this package find a row's children through the helper library's BaseViewHolder.
 */
public class BaseViewHolder {

	public static <T extends View> T get(View convertView, int id) {
		return com.dorletor.ui.adapter.BaseViewHolder.get(convertView, id);
	}
}
