/*
 * Only sets the search layout as its content; it injects no views and registers no listeners.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.os.Bundle;

import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
	}
}
