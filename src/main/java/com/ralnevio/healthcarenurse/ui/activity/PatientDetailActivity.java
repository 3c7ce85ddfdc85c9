/*
 * Fetches the details of one cared-for person by the personId intent extra through a POST request
 * and fills the labels from the parsed reply. Each field is set only when it is non-empty, so the
 * layout's own text remains otherwise. The address field holds coordinates and text; when it has
 * exactly three parts, the text is shown and tapping it opens OrderLocationActivity with the
 * coordinates. Non-success error codes and failed parsing are passed to L.e with a code-specific
 * message, and network failures also call updateUI.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.ProtectorDetailBase;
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
 * 被护理人详情界面
 * 
 */

public class PatientDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_protector_name)
	private TextView tv_protector_name;
	@ViewInject(R.id.tv_protector_sex)
	private TextView tv_protector_sex;
	@ViewInject(R.id.tv_protector_idcard)
	private TextView tv_protector_idcard;
	@ViewInject(R.id.tv_protector_age)
	private TextView tv_protector_age;
	@ViewInject(R.id.tv_protector_guardian)
	private TextView tv_protector_guardian;
	@ViewInject(R.id.tv_protector_phone)
	private TextView tv_protector_phone;
	@ViewInject(R.id.tv_protector_relationship)
	private TextView tv_protector_relationship;
	@ViewInject(R.id.tv_protector_address)
	private TextView tv_protector_address;
	@ViewInject(R.id.tv_patient_remark)
	private TextView tv_patient_remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protector_detail);
		initViewID();

		// The request starts as soon as the views are bound, and nothing else is initialised.
		getPatientDetail();
	}

	/**
	 * 获取被护理人详细信息
	 */
	private void getPatientDetail() {
		// With no network, no request is made and the labels keep their layout text.
		if (!CommonUtils.isNetWorkConnected()) {
			T.showS("请检查网络状况");
		} else {
			final String url = ConnUrls.PATIENT_DETAIL_BY_ID;
			String personId = getIntent().getExtras().getString("personId");
			// personId is sent as a form parameter to PATIENT_DETAIL_BY_ID.
			OkHttpUtils.post().url(url)
					.addParams("personId", personId)
					.build().execute(new StringCallback() {

						@Override
						public void onResponse(String response) {
							// A reply that cannot be parsed gives null here, which the else branch
							// at the end handles.
							ProtectorDetailBase responseBody = GsonUtil.getObject(response, ProtectorDetailBase.class);
							L.e("getProtector", response);
							if (responseBody != null) {
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
									// A success reply without a json body changes nothing on
									// screen.
									if (responseBody.getJson() != null) {
										final ProtectorDetailBase.ProtectorDetail detail = responseBody.getJson();
										if (!TextUtils.isEmpty(detail.getProtectedPersonName())) {
											tv_protector_name.setText(detail.getProtectedPersonName());
										}
										if (!TextUtils.isEmpty(detail.getProtectedPersonSex())) {
											// "1" shows male; any other non-empty value shows
											// female.
											if (detail.getProtectedPersonSex().equals("1")) {
												tv_protector_sex.setText("男");
											} else {
												tv_protector_sex.setText("女");
											}
										}
										if (!TextUtils.isEmpty(detail.getProtectedPersonCard())) {
											tv_protector_idcard.setText(detail.getProtectedPersonCard());
										}
										if (!TextUtils.isEmpty(detail.getProtectedPersonAge())) {
											tv_protector_age.setText(detail.getProtectedPersonAge());
										}
										if (!TextUtils.isEmpty(detail.getProtectedPersonGuardian())) {
											tv_protector_guardian.setText(detail.getProtectedPersonGuardian());
										}
										if (!TextUtils.isEmpty(detail.getProtectedPersonPhone())) {
											tv_protector_phone.setText(detail.getProtectedPersonPhone());
										}
										if (!TextUtils.isEmpty(detail.getProtectedPersonNexus())) {
											tv_protector_relationship.setText(detail.getProtectedPersonNexus());
										}
										if (!TextUtils.isEmpty(detail.getProtectedAddress())) {
											// 地址格式：经度,纬度,地址
											final String address[] = detail.getProtectedAddress().split(",");
											// For example, "120.1,30.2,Some Road" shows "Some
											// Road". A text part that itself contains a comma
											// gives more than three parts, and then the address is
											// neither shown nor clickable.
											if (address != null && address.length == 3){
												tv_protector_address.setText(address[2]);
												tv_protector_address.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														Intent intent = new Intent(PatientDetailActivity.this,OrderLocationActivity.class);
														// Part 1 is sent as Latitude and part 0 as
														// Longitude, both as strings.
														intent.putExtra("Latitude", address[1]);
														intent.putExtra("Longitude",address[0]);
														startActivity(intent);
													}
												});
											}
										}
										if (!TextUtils.isEmpty(detail.getProtectedPersonNote())) {
											tv_patient_remark.setText(detail.getProtectedPersonNote());
										}
									}
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
									// Every non-success code only reaches L.e; the screen is left
									// unchanged.
									L.e("protector_error", responseBody.errorCode + "：数据库未找到数据");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
									L.e("protector_error", responseBody.errorCode + "：输入参数错误");
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
									L.e("protector_error", responseBody.errorCode + "：服务器异常");
								} else {
									L.e("protector_error", responseBody.errorCode + "：未知异常");
								}
							} else {
								L.e("protector_error", "返回数据为空");
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							// Only a network failure also calls updateUI with a message.
							L.e("protector_error", "网络异常");
							updateUI("网络异常");
						}
					});
		}
	}
}
