/*
 * Month ranking tab: it inflates its layout and binds annotated views through initViewID. initView
 * is empty, so the tab shows only the inflated layout.
 */
package com.ralnevio.healthcarenurse.ui.fragment.rank;

import android.view.View;

import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.ui.fragment.base.BaseFragment;

public class FragmentMonthRank extends BaseFragment{
	
	@Override
	public View init() {
		View view = 
				View.inflate(mActivity, R.layout.fragment_month_rank, null);
		initViewID(FragmentMonthRank.this, view);
		return view;
	}

	@Override
	public void initData() {
		initView();
	}

	protected void initView() {
		
	}
}
