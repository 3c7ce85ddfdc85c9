/*
 * Splits the fragment lifecycle into two hooks. onCreateView returns whatever init() builds, and
 * initData() runs from onActivityCreated, after the view exists and the activity is attached.
 * mActivity is captured in onCreate, before both hooks, so subclasses can use it to inflate views
 * and show messages.
 */
package com.ralnevio.healthcarenurse.ui.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;

/**
 * Base of every tab and page: the view comes from init(), and initData() runs once it exists.
 */
public abstract class BaseFragment extends Fragment {

	public Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return init();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/**
	 * Inflates and returns the fragment's view.
	 */
	public abstract View init();

	/**
	 * Runs once the view exists.
	 */
	public abstract void initData();

	/**
	 * Fills the @ViewInject fields of handler from view.
	 */
	public void initViewID(Object handler, View view) {
		// The target is given separately from the view, so a fragment can inject its own fields
		// from the view that init returned.
		ViewUtils.inject(handler, view);
	}

	/**
	 * Shows the message to the user.
	 */
	public void updateUI(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}
}
