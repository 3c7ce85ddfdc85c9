/*
 * Shows a web report for an unfinished order in a zoomable WebView, using the same two intent
 * extras as query parameters. Only http and https links load inside the view. Both the back key
 * and the back icon first step back through the WebView's history, and they close the activity
 * only when no history remains.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.log.T;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 查看护理报告界面（未完成中）
 * 
 */
public class NurseReportInfoActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.nurse_webview)
	private WebView nurse_webview;

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nurse_report_info);
		initViewID();

		initView();

		initData();

	}

	private void initView() {
		iv_back.setOnClickListener(this);

		WebSettings settings = nurse_webview.getSettings();
		settings.setJavaScriptEnabled(true);// 设置运行JavaScript
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);// 缩放至屏幕大小
		// Zoom support together with the built-in controls lets the user pinch-zoom the
		// scaled-down page.
		settings.setSupportZoom(true);// 支持缩放
		settings.setBuiltInZoomControls(true);
	}

	private void initData() {
		nurseReport();
	}

	private void nurseReport() {
		if (!CommonUtils.isNetWorkConnected()) {
			T.showS("请检查网络状况");
		} else {

			String url = ConnUrls.NURSE_REPORT_INFO;
			Bundle extras = getIntent().getExtras();
			Log.i("tag", "护理报告参数:" + extras.getString("orderSendId") + ","
					+ extras.getString("protectedPersonId"));

			// The query string is built the same way: "?orderSendId=<id>&protectedPersonId=<id>".
			nurse_webview.loadUrl(url + "?orderSendId="
					+ extras.getString("orderSendId") + "&protectedPersonId="
					+ extras.getString("protectedPersonId"));
			nurse_webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView v, String url) {
					// Links with any other scheme are swallowed, because true is returned without
					// loading them.
					if (url.startsWith("http:") || url.startsWith("https:")) {
						v.loadUrl(url);
					}
					return true;
				};
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the key, so the activity stays open while there is still
			// history to go back through.
			if (nurse_webview.canGoBack()) {
				nurse_webview.goBack();
				return true;
			} else {
				finish();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The back icon mirrors the back key: it steps back through history first and finishes
			// only when none remains.
			if (nurse_webview.canGoBack()) {
				nurse_webview.goBack();
			} else {
				finish();
			}
			break;
		}
	}

}
