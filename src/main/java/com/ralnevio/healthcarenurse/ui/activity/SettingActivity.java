/*
 * Settings screen with two actions: opening FeedBackActivity, and logging out. Logging out clears
 * the login and JG alias flags in App, sends message 2 to FragmentMine.handler and finishes this
 * screen.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.ralnevio.healthcarenurse.ui.fragment.FragmentMine;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置：意见反馈，退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_feedback)
	private TextView tv_feedback;
	@ViewInject(R.id.btn_logout)
	private Button btn_logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViewID();
		tv_feedback.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_feedback:
			startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
			break;
		case R.id.btn_logout:
			//退出登录：清除登录及别名状态，回到登录页
			App.setLoginStatic(false);
			App.setJGAliasStatic(false);
			FragmentMine.handler.sendEmptyMessage(2);
			finish();
			break;
		default:
			break;
		}
	}
}
