/*
 * Shows a web report for one order in a WebView, using the orderSendId and protectedPersonId
 * strings from the launching intent as query parameters. Every link the page opens loads in the
 * same WebView. HTML file inputs are answered by starting a system picker and passing the chosen
 * Uri back through one of two callback fields, depending on which WebChromeClient path asked. The
 * back icon and the back key both send what=1 to the static handlers of FragmentDoing and
 * FragmentComplete before finishing.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.ralnevio.healthcarenurse.ui.fragment.order.FragmentComplete;
import com.ralnevio.healthcarenurse.ui.fragment.order.FragmentDoing;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.log.T;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 查看护理报告界面（完成中）
 * 
 */
@SuppressLint("NewApi")
public class NurseReportActivity extends BaseActivity {
	@ViewInject(R.id.nurse_webview)
	private WebView nurse_webview;

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;

	/**
	 * Callback for the single-Uri openFileChooser overloads; it is answered and cleared in
	 * onActivityResult on RESULT_OK, or answered with null in onResume.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Callback from onShowFileChooser; it is answered exactly once, either by the picker result or
	 * with null when a new chooser request replaces it.
	 */
	public ValueCallback<Uri[]> uploadMessage;
	/**
	 * The two request codes tell onActivityResult which of the two callback fields is waiting for
	 * the picked file.
	 */
	public static final int REQUEST_SELECT_FILE = 100;
	public static final int FILECHOOSER_RESULTCODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nurse_report);
		initViewID();

		initView();

		initData();
	}

	private void initData() {
		nurseReport();
	}

	private void initView() {
		WebSettings settings = nurse_webview.getSettings();
		settings.setJavaScriptEnabled(true);// 设置运行JavaScript
		// A wide viewport combined with overview mode lays the page out at its own width and then
		// scales it to the screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);// 缩放至屏幕大小
		// 设置DOM Storage缓存
		settings.setDomStorageEnabled(true);
		settings.setBlockNetworkImage(false);

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same two notifications are sent from onKeyDown, so both ways of leaving the
				// screen behave alike.
				FragmentDoing.handler.sendEmptyMessage(1);
				FragmentComplete.handler.sendEmptyMessage(1);
				finish();
			}
		});
	}

	private void nurseReport() {
		// Without a network the page is never loaded and no WebView clients are installed.
		if (!CommonUtils.isNetWorkConnected()) {
			T.showS("请检查网络状况");
		} else {

			String url = ConnUrls.NURSE_REPORT;
			Bundle extras = getIntent().getExtras();
			Log.i("tag", "护理报告参数:" + extras.getString("orderSendId") + ","
					+ extras.getString("protectedPersonId"));

			// For example, orderSendId "12" and protectedPersonId "7" give NURSE_REPORT +
			// "?orderSendId=12&protectedPersonId=7".
			nurse_webview.loadUrl(url + "?orderSendId="
					+ extras.getString("orderSendId") + "&protectedPersonId="
					+ extras.getString("protectedPersonId"));
			nurse_webview.setWebViewClient(new WebViewClient() {
				// Returning true after an explicit loadUrl keeps every navigation inside this
				// WebView instead of handing the URL to another app.
				@Override
				public boolean shouldOverrideUrlLoading(WebView v, String url) {
					v.loadUrl(url);
					return true;
				}
			});

			nurse_webview.setWebChromeClient(new WebChromeClient() {

				// file upload callback (hidden method)
				public void openFileChooser(ValueCallback<Uri> uploadMsg) {
					// The stored callback is answered under FILECHOOSER_RESULTCODE in
					// onActivityResult; this overload restricts the picker to images.
					mUploadMessage = uploadMsg;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");
					startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
				}

				public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
					// This overload ignores acceptType and lets the picker offer any type.
					mUploadMessage = uploadMsg;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("*/*");
					startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
				}

				public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
					Log.i("tag", "执行了====");
					// The capture argument is ignored, and the picker is limited to images.
					mUploadMessage = uploadMsg;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");
					startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
				}

				@Override
				public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
					// A previous request that was never answered receives null first, which closes
					// it before its callback is replaced.
					if (uploadMessage != null) {
						uploadMessage.onReceiveValue(null);
						uploadMessage = null;
					}

					uploadMessage = filePathCallback;
					// createIntent builds the picker intent from the page's accept settings.
					Intent intent = fileChooserParams.createIntent();
					startActivityForResult(intent, REQUEST_SELECT_FILE);
					return true;
				}
			});
		}
	}

	/**
	 * onActivityResult runs before onResume, so a successful pick clears mUploadMessage before
	 * onResume can answer it with null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			// A cancelled pick skips delivery here, and the pending callback then gets null in
			// onResume.
			if (resultCode == RESULT_OK) {
				Uri uri = intent == null ? null : intent.getData();
				Log.i("tag", "图片数据:" + uri);
				mUploadMessage.onReceiveValue(uri);
				mUploadMessage = null;
			}
		} else if (requestCode == REQUEST_SELECT_FILE) {
			if (uploadMessage == null)
				return;
			// parseResult turns the result code and intent into a Uri array, which is null when
			// the result is not RESULT_OK.
			uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
			uploadMessage = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// After notifying and finishing, the event still reaches super.onKeyDown.
		case KeyEvent.KEYCODE_BACK:
			FragmentDoing.handler.sendEmptyMessage(1);
			FragmentComplete.handler.sendEmptyMessage(1);
			finish();
			break;

		}
		return super.onKeyDown(keyCode, event);
	}

}
