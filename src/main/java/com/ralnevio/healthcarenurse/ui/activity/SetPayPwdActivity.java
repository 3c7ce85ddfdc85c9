/*
 * Collects a payment password twice and, when both entries match and the network is up, posts it
 * with the nurse id and App.getAlipay() to BIND_ALIPAY_OR_PED. On SUCCESS the password is also
 * saved through App.setPayPwd and the screen closes. PARAMS_ERROR shows the server's data text,
 * and every other result shows a generic failure. A progress dialog covers the request and is
 * dismissed in both callbacks.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.bean.BaseResponseBody;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.log.T;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import okhttp3.Call;

/**
 * 设置支付密码
 */
public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.et_pay_pwd)
	private EditText et_pay_pwd;
	@ViewInject(R.id.et_pay_pwd_again)
	private EditText et_pay_pwd_again;
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;

	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_pwd);
		initViewID();
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Validation runs on every tap, because this screen does not call the double-click guard.
		String pwd = et_pay_pwd.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			T.showS("请输入支付密码");
		} else if (!pwd.equals(et_pay_pwd_again.getText().toString())) {
			T.showS("两次输入的密码不一致");
		} else {
			// Input is validated before the network check, so empty or mismatched entries are
			// reported even when offline.
			setPayPwd(pwd);
		}
	}

	/**
	 * pwd is final because the anonymous callback stores it on success.
	 */
	private void setPayPwd(final String pwd) {
		if (!CommonUtils.isNetWorkConnected()) {
			Toast.makeText(this, "请检查网络状况", Toast.LENGTH_SHORT).show();
			return;
		}
		pd = ProgressDialog.show(this, "", "", true);
		//参数：nurseId 用户id，account 支付宝账号（沿用已绑定的），pwd 支付密码
		OkHttpUtils.post().url(ConnUrls.BIND_ALIPAY_OR_PED)
				.addParams("nurseId", App.getNurseId())
				.addParams("account", App.getAlipay())
				.addParams("pwd", pwd)
				.build().execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						pd.dismiss();
						BaseResponseBody responseBody = GsonUtil.getObject(response, BaseResponseBody.class);
						L.e("setpaypwd", response);
						if (responseBody != null && responseBody.errorCode == ResponseErrorCode.SUCCESS) {
							// The local copy changes only after the server confirms, so a failed
							// request leaves the old value.
							App.setPayPwd(pwd);
							updateUI("设置成功");
							finish();
						} else if (responseBody != null && responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
							updateUI(responseBody.getData());
						} else {
							updateUI("设置失败");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						pd.dismiss();
						L.e("setpaypwd", "网络异常");
						updateUI("网络异常");
					}
				});
	}
}
