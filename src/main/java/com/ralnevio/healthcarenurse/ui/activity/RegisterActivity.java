/*
 * Drives a three-field SMS-code form: one button posts the phone number to codeUrl to request a
 * code, and the other posts phone, code and password to submitUrl. Both go through onClick, which
 * drops a click that comes within 800 ms of the previous one, stops when there is no network and
 * checks the phone number before dispatching. Responses are parsed into BaseResponseBody: SUCCESS,
 * PARAMS_ERROR (whose data text is shown as is) and anything else each lead to a different
 * message. A subclass reuses the whole flow by reassigning the protected fields in its
 * constructor, before onCreate reads them.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.bean.BaseResponseBody;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.ralnevio.healthcarenurse.utils.BaseUtils;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.log.T;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import okhttp3.Call;

/**
 * 注册：手机号，验证码，密码（忘记密码页面ResetPwdActivity同此，换成自己的布局、接口与提示）
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;
	@ViewInject(R.id.btn_get_code)
	private Button btn_get_code;
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;

	/**
	 * Set only by register and dismissed in both of its callbacks, so it is non-null whenever
	 * those callbacks run.
	 */
	private ProgressDialog pd;

	/**
	 * These defaults configure registration and are read in onCreate, sendCode and register, so a
	 * subclass constructor that overwrites them changes the layout, both endpoints and the submit
	 * messages.
	 */
	protected int layoutId = R.layout.activity_register;
	protected String codeUrl = ConnUrls.NURSE_SEND_CODE;
	protected String submitUrl = ConnUrls.NURSE_REGISTER;
	protected String doneText = "注册成功";
	protected String failText = "注册失败";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field is used instead of a fixed layout so that ResetPwdActivity's layout is loaded;
		// that layout must contain the same five view ids, or injection leaves fields null.
		setContentView(layoutId);
		// This must come after setContentView, or the injected fields stay null and the listener
		// calls below throw.
		initViewID();
		btn_get_code.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The guard's time is static and shared by every caller, and the call records this click
		// too, so a quick second tap on either button is ignored.
		if (BaseUtils.isFastDoubleClick()) {
			return;
		}
		// The network is checked before validation, so an offline user sees only the network
		// message.
		if (!CommonUtils.isNetWorkConnected()) {
			Toast.makeText(this, "请检查网络状况", Toast.LENGTH_SHORT).show();
			return;
		}
		String phone = et_phone.getText().toString();
		// Both buttons send the phone, so both validate it: "13800000001" passes, while
		// "12800000001" fails because the second digit must be 3 to 9.
		if (!BaseUtils.isMobileNO(phone)) {
			T.showS("请输入正确的手机号码");
			return;
		}
		switch (v.getId()) {
		case R.id.btn_get_code:
			sendCode(phone);
			break;
		case R.id.btn_submit:
			String code = et_code.getText().toString();
			String pwd = et_pwd.getText().toString();
			// Only emptiness is checked for the code and password; no format or length rule is
			// applied here.
			if (TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
				T.showS("请完善信息");
				return;
			}
			register(phone, code, pwd);
			break;
		default:
			break;
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendCode(String phone) {
		// No progress dialog covers this request, so repeated code requests are limited only by
		// the double-click guard.
		OkHttpUtils.post().url(codeUrl)
				.addParams("NurseName", phone)
				.build().execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						BaseResponseBody responseBody = GsonUtil.getObject(response, BaseResponseBody.class);
						// A null parse result falls through to the last branch, which logs the raw
						// response text.
						if (responseBody != null && responseBody.errorCode == ResponseErrorCode.SUCCESS) {
							updateUI("验证码已发送");
						} else if (responseBody != null && responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
							L.e("register_code", responseBody.errorCode + "：输入参数错误");
							updateUI(responseBody.getData());
						} else {
							L.e("register_code", response);
							updateUI("验证码发送失败");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						L.e("register_code", "网络异常");
						updateUI("网络异常");
					}
				});
	}

	/**
	 * 注册，或重置密码
	 */
	private void register(String phone, String code, String pwd) {
		// Shown before the request starts, with an empty title and message and an indeterminate
		// spinner.
		pd = ProgressDialog.show(this, "", "", true);
		OkHttpUtils.post().url(submitUrl)
				.addParams("NurseName", phone)
				.addParams("code", code)
				.addParams("NursePwd", pwd)
				.build().execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						// Dismissed first in every callback, so the dialog closes on each outcome.
						pd.dismiss();
						BaseResponseBody responseBody = GsonUtil.getObject(response, BaseResponseBody.class);
						if (responseBody != null && responseBody.errorCode == ResponseErrorCode.SUCCESS) {
							// On success the message is shown and the screen closes; AccountTest
							// waits for this finish.
							updateUI(doneText);
							finish();
						} else if (responseBody != null && responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
							L.e("register_error", responseBody.errorCode + "：输入参数错误");
							updateUI(responseBody.getData());
						} else {
							L.e("register_error", response);
							updateUI(failText);
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						pd.dismiss();
						L.e("register_error", "网络异常");
						updateUI("网络异常");
					}
				});
	}
}
