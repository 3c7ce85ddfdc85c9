/*
 * Reuses RegisterActivity's flow for password reset; the constructor runs before onCreate, so its
 * layout, endpoints and messages replace the defaults.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.action.ConnUrls;

/**
 * 忘记密码：手机号，验证码，新密码
 */
public class ResetPwdActivity extends RegisterActivity {

	public ResetPwdActivity() {
		layoutId = R.layout.activity_reset_pwd;
		codeUrl = ConnUrls.RESET_SEND_CODE;
		submitUrl = ConnUrls.RESET_PWD;
		doneText = "密码已重置";
		failText = "重置失败";
	}
}
