/*
 * Gives every screen two helpers: xUtils injection of @ViewInject fields, which must follow
 * setContentView, and a short toast that the network callbacks use to report results.
 */
package com.ralnevio.healthcarenurse.ui.activity.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;

/**
 * Base of every screen: fills the @ViewInject fields and shows messages.
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * Fills the @ViewInject fields from the content view; call it after setContentView.
	 */
	public void initViewID() {
		ViewUtils.inject(this);
	}

	/**
	 * Shows the message to the user.
	 */
	public void updateUI(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
