/*
 * Shows a static layout inflated with mActivity, which BaseFragment sets in onCreate before init
 * runs; initData loads nothing.
 */
package com.ralnevio.healthcarenurse.ui.fragment;

import android.view.View;

import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.ui.fragment.base.BaseFragment;

/**
 * 学术
 */
public class FragmentScholarly extends BaseFragment {

	@Override
	public View init() {
		return View.inflate(mActivity, R.layout.fragment_scholarly, null);
	}

	@Override
	public void initData() {
	}
}
