/*
 * Signs a nurse in and sends them to the right screen. A nurse already marked as logged in is
 * forwarded at once. Otherwise the form wires its buttons, lets the user show or hide the
 * password, and posts the phone and password to the login URL. A successful reply stores the
 * nurse's id, account, pay password, in-progress order count and district in App. It then routes
 * by district the same way onCreate does for a returning user. A failed login only shows a message
 * through updateUI and leaves the form in place.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.LoginBase;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.et_input_phone)
	private EditText et_input_phone;
	@ViewInject(R.id.et_input_pwd)
	private EditText et_input_pwd;
	@ViewInject(R.id.btn_login)
	private Button btn_login;
	@ViewInject(R.id.tv_register)
	private TextView tv_register;
	@ViewInject(R.id.iv_eye_open)
	private ImageView iv_eye_open;
	@ViewInject(R.id.iv_eye_close)
	private ImageView iv_eye_close;
	@ViewInject(R.id.tv_reset)
	private TextView tv_reset;
	
	/**
	 * Spinner shown while a login request runs. A new one is created for each attempt, and both
	 * the success and the error callback dismiss it before doing anything else.
	 */
	private ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A stored login skips the form. District "0" selects MainActivity; it is checked for
		// emptiness first, so a missing district never matches. Any other value, including empty,
		// selects the authentication page. The same rule is applied again after a fresh login.
		if (App.getLoginStatic()) {
			if (!TextUtils.isEmpty(App.getDistrict()) && App.getDistrict().equals("0")) {
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				finish();
			}else {
				startActivity(new Intent(LoginActivity.this, NurseInfoAuthenActivity.class));//认证页面
				finish();
			}
		}
		setContentView(R.layout.activity_login);
		initViewID();
		initView();
	}

	private void initView() {
		iv_eye_close.setOnClickListener(this);
		iv_eye_open.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_reset.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		String tempPwd;
		switch (v.getId()) {
		// Closed eye tapped: the password is shown as plain text and the open-eye icon replaces
		// the closed one. The cursor is then set to the end of the text so typing continues after
		// the last character.
		case R.id.iv_eye_close:
			iv_eye_close.setVisibility(View.GONE);
			iv_eye_open.setVisibility(View.VISIBLE);
			et_input_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			tempPwd=et_input_pwd.getText().toString();
			et_input_pwd.setSelection(tempPwd.length());
			break;
		// Reverse of the case above: the text is masked again and the icons swap back, with the
		// cursor again moved to the end.
		case R.id.iv_eye_open:
			iv_eye_open.setVisibility(View.GONE);
			iv_eye_close.setVisibility(View.VISIBLE);
			et_input_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			tempPwd=et_input_pwd.getText().toString();
			et_input_pwd.setSelection(tempPwd.length());
			break;
		case R.id.btn_login:
			// Both fields are passed exactly as typed, without trimming. userLogin performs the
			// empty check.
			String name = et_input_phone.getText().toString();
			String pwd = et_input_pwd.getText().toString();
			userLogin(name, pwd);
			break;
		case R.id.tv_register:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		case R.id.tv_reset:
			startActivity(new Intent(LoginActivity.this, ResetPwdActivity.class));
			break;
		default:
			break;
		}
	}

	private void userLogin(String name, String password) {
		// Rapid repeat taps are dropped before any other check, so a double tap cannot send two
		// requests. With no network only a toast is shown and nothing is sent.
		if (!BaseUtils.isFastDoubleClick()) {
			if (!CommonUtils.isNetWorkConnected()) {
				Toast.makeText(this, "请检查网络状况", Toast.LENGTH_SHORT).show();
			} else {
				// An empty field stops here, before the spinner is created, so no dialog is left
				// open.
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
					T.showS("请完善信息");
					return;
				} 
				pd = ProgressDialog.show(this, "", "", true);
				String url = ConnUrls.NURSE_LOGIN;
				// Form POST with the fields NurseName and NursePwd. The reply arrives in exactly
				// one of the two callbacks below.
				OkHttpUtils.post().url(url)
						.addParams("NurseName", name)
						.addParams("NursePwd", password)
						.build().execute(new StringCallback() {

							@Override
							public void onResponse(String response) {
								pd.dismiss();
								// A reply that does not parse gives null and is reported as a
								// plain login failure.
								LoginBase responseBody = GsonUtil.getObject(response, LoginBase.class);
								if (responseBody != null) {
									if (responseBody.errorCode==ResponseErrorCode.SUCCESS) {  //200：登录成功
										// The login flag is set before the user fields are stored.
										// onCreate reads this flag on the next launch to skip the
										// form.
										App.setLoginStatic(true);
										//解析json数据
										LoginBase.Login login = responseBody.getJson();
										//登陆成功后，将用户的一些信息保存
										App.setNurseId(login.getNurseId());
										App.setAlipay(login.getAccount());
										App.setPayPwd(login.getPwd());
										App.setDoingNum(login.getOrderNumberIng());
										App.setDistrict(login.getNurseDistrict());
										if (!TextUtils.isEmpty(login.getNurseDistrict()) && login.getNurseDistrict().equals("0")) {
											startActivity(new Intent(LoginActivity.this, MainActivity.class));
											finish();
										}else {
											startActivity(new Intent(LoginActivity.this, NurseInfoAuthenActivity.class));//认证页面
											finish();
										}
									}else if (responseBody.errorCode==ResponseErrorCode.DATA_NOT_FOUND) {//300：用户不存在
										L.e("login_error", responseBody.errorCode+"：数据库未找到数据");
										updateUI("登录失败");
									}else if(responseBody.errorCode==ResponseErrorCode.PARAMS_ERROR){  //400：错误
										L.e("login_error",responseBody.errorCode + "：输入参数错误");
										updateUI(responseBody.getData());
									}else if (responseBody.errorCode==ResponseErrorCode.SERVER_ERROR) {   //500：服务器异常
										L.e("login_error", responseBody.errorCode + "：服务器异常");
										updateUI("登录失败");
									}else {
										L.e("login_error", responseBody.errorCode + "：未知异常");
										updateUI("登录失败");
									}
								} else {
									L.e("login_error", "返回数据为空");
									updateUI("登录失败");
								}
								
							}
							
							@Override
							public void onError(Call call, Exception e) {
								pd.dismiss();
								L.e("login_error", "网络异常");
								updateUI("网络异常");
							}
						});
			}
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// JPush receives this activity's pause and resume events in step with the lifecycle.
		JPushInterface.onPause(this);		
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

}
