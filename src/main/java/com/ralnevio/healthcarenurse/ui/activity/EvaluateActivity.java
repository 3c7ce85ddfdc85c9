/*
 * Collects a star rating and a written comment for the user named in the intent extras, and posts
 * them under the current nurse id. initData must run before initView, which shows the name and
 * avatar taken from those extras. The submit click rejects an empty comment with a Snackbar and
 * otherwise calls submitEvaluate. On success that method signals FragmentComplete's static handler
 * and closes the screen.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.BaseResponseBody;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.ralnevio.healthcarenurse.ui.fragment.order.FragmentComplete;
import com.dorletor.ui.view.imageview.RoundImageView;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.image.ImageUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.log.T;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import okhttp3.Call;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.tv_submit)
	private TextView tv_submit;
	
	@ViewInject(R.id.et_comment_content)
	private EditText et_comment_content;
	
	@ViewInject(R.id.iv_user_header)
	private RoundImageView iv_user_header;
	
	@ViewInject(R.id.tv_user_name)
	private TextView tv_user_name;
	
	@ViewInject(R.id.rating_bar)
	private RatingBar ratingbar;
	
	@ViewInject(R.id.ll_container)
	private LinearLayout ll_container;
	
	/**
	 * Filled from the intent extras in initData; userId and sendId are sent back with the review.
	 */
	private String userId="",sendId="",userHeader="",userName="";
	
	private float evaluateValue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		
		initViewID();
		
		initData();
		
		initView();
		
	}
	
	private void initData()
	{
		Bundle bundle=getIntent().getExtras();
		userId=bundle.getString("userId");
		
		sendId=bundle.getString("sendId");
		
		userHeader=bundle.getString("userHeader");
		
		userName=bundle.getString("userName");
	}
	
	private void initView()
	{
		tv_user_name.setText(userName);
		
		// The avatar URL is the photo base URL with the userHeader path from the intent appended.
		ImageUtils.setCompressIcon(iv_user_header, ConnUrls.BASE_PHO_URL+userHeader, null, ImageUtils.getScreenHW(0), ImageUtils.getScreenHW(1));
		
		// The rating starts at one star, so submitting without touching the bar sends mark 1.
		ratingbar.setRating(1);
		tv_submit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			String comment=et_comment_content.getText().toString();
			// TextUtils.isEmpty rejects only an empty string, so a comment made only of spaces is
			// still submitted.
			if (TextUtils.isEmpty(comment)) {
				SnackBar("请输入评价内容");
			}else {
				submitEvaluate(comment);
			}
			break;

		default:
			break;
		}
	}
	
	private void SnackBar(String msg) {

		Snackbar.make(ll_container,msg,Snackbar.LENGTH_SHORT).show();
	}
	
	
	/**
	 * 将评价进行提交
	 * @param comment 评价内容
	 */
	private void submitEvaluate(String comment) {
		if (!CommonUtils.isNetWorkConnected()) {
			T.showS("请检查网络状况");
			return;
		}
		Log.i("tag", "当前等级:"+ratingbar.getRating());
		// The float rating is truncated, not rounded: 3.5 stars is sent as mark 3.
		int eva=(int)ratingbar.getRating();
		
		String url = ConnUrls.NURSE_EVALUATE;
		// Disabled while the request is in flight to block repeat submits, and re-enabled in both
		// callbacks. The offline check above returns before this line, so in that case the button
		// stays enabled.
		tv_submit.setEnabled(false);
		OkHttpUtils.post().url(url)
		.addParams("userId", userId)
		.addParams("nurseId",App.getNurseId())
		.addParams("sendId", sendId)
		.addParams("info", comment)
		.addParams("mark", eva+"")
		.build()
		.execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						tv_submit.setEnabled(true);
						BaseResponseBody responseBody = GsonUtil.getObject(response, BaseResponseBody.class);
						L.e("evaluate", response);
						if (responseBody != null) {
							// Success shows a toast, posts message 1 to FragmentComplete's static
							// handler, and finishes. Every other code and an unparseable response
							// are only logged, and only a network failure reaches updateUI.
							if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
								T.showS("评价成功");
								FragmentComplete.handler.sendEmptyMessage(1);
								finish();
							} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
								L.e("evaluate_error", responseBody.errorCode + "：数据库未找到数据");
							} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
								L.e("evaluate_error", responseBody.errorCode + "：输入参数错误");
							} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
								L.e("evaluate_error", responseBody.errorCode + "：服务器异常");
							} else {
								L.e("evaluate_error", responseBody.errorCode + "：未知异常");
							}
						} else {
							L.e("evaluate_error", "返回数据为空");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						L.e("evaluate_error", "网络异常");
						tv_submit.setEnabled(true);
						updateUI("网络异常");
					}
				});
	}
	
	
}
