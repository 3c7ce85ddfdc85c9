/*
 * Lets the user withdraw part of a balance passed in the intent as "money". The entry field is
 * hinted with a cap and filtered to a money format, onClick checks the amount, and withdrawals
 * posts it to ConnUrls.WITHDRAWAL. pd is opened before the request and dismissed in both
 * callbacks. On success the ll_withdrawel_before form is hidden and ll_withdrawel_after is shown,
 * whose btn_ok closes the screen; each failure hands a message to updateUI.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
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

public class WithdrawalActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.et_money)
	private EditText et_money;
	
	@ViewInject(R.id.btn_withdrawals)
	private Button btn_withdrawals;
	
	@ViewInject(R.id.ll_withdrawel_before)
	private LinearLayout ll_withdrawel_before;
	
	@ViewInject(R.id.ll_withdrawel_after)
	private LinearLayout ll_withdrawel_after;
	
	@ViewInject(R.id.btn_ok)
	private Button btn_ok;
	
	/**
	 * Available balance read in initView; onClick uses it together with the fixed 2000 cap as the
	 * upper bound.
	 */
	private double money = 0;
	private ProgressDialog pd;

	private static final int DECIMAL_DIGITS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal);
		initViewID();
		initView();
	}

	private void initView() {
		// The extra must be a numeric string, since Double.parseDouble is applied to it directly.
		money = Double.parseDouble(getIntent().getStringExtra("money"));
		et_money.setFilters(new InputFilter[] { lengthfilter });
		// The hint shows the lower of 2000 and the balance: a balance of 3500 gives 2000, and a
		// balance of 850.5 gives 850.5.
		if(money >= 2000) {
			et_money.setHint("本次最多可提现2000元");
		}else {
			et_money.setHint("本次最多可提现"+money+"元");
		}
		
		
		btn_withdrawals.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		
	}
	
	// 限制金额输入：开头的"."补成"0."，去掉多余的前导0，最多两位小数
	private InputFilter lengthfilter = new InputFilter() {

		// Returning null accepts the typed text, "" rejects it, and "0." replaces it.
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {   
			String dValue = dest.toString();
			if(dValue.isEmpty() && source.equals(".")){
				return "0.";
			}else{ 
				if(dValue.isEmpty() && source.equals(".")){
					return "0.";
				}else{
					// When the field holds only "0", a second "0" is rejected, and any other
					// non-dot character is written in with setText with the cursor placed after
					// it.
					if(dest.length()==1 && dest.toString().equals("0") && !TextUtils.isEmpty(source)){
						if(source.equals("0")){
							return "";
						}
						if(!source.equals(".")){
							et_money.setText(source);
							et_money.setSelection(1);
						}
					}
					// The check looks at the whole existing text, not at the cursor. "12.34"
					// splits into ["12","34"], so every further character is rejected. "12."
					// splits into just ["12"] because split drops trailing empty strings, so
					// digits are still accepted there.
					String[] splitArray = dest.toString().split("\\.");
					if (splitArray.length > 1) {
						String dotValue = splitArray[1];
						if (dotValue.length() == DECIMAL_DIGITS) {
							return "";		 
						} 
					} 
				} 
			} 
			return  null;   

			} 

	}; 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_withdrawals:
			String amount = et_money.getText().toString().trim();
			if (!TextUtils.isEmpty(amount)) {
				// The accepted range is 200 up to the lower of 2000 and the balance. With a
				// balance of 1500, 1800 is too large, 150 is too small, and 500 is sent.
				if (Double.parseDouble(amount) > 2000 || Double.parseDouble(amount) > money) {
					T.showS("提现金额超出限制，无法提现");
				} else if(Double.parseDouble(amount) < 200){
					T.showS("提现金额过小，无法提现");
				}else{
					withdrawals(amount);
				}
			} else {
				T.showS("请输入提现金额");
			}
			
			break;
		case R.id.btn_ok:
			finish();
			break;
		default:
			break;
		}
		
	}

	private void withdrawals(String money) {
		if(!CommonUtils.isNetWorkConnected()) {
			Toast.makeText(this, "请检查网络状况", Toast.LENGTH_SHORT).show();
			return;
		}
		
		pd = ProgressDialog.show(this, "", "", true);
		
		String url = ConnUrls.WITHDRAWAL;
		// The amount is sent as the typed string, not reformatted; identity is always "1".
		OkHttpUtils.post()
		.url(url)
		.addParams("userId", App.getNurseId())
		.addParams("identity", "1")
		.addParams("money", money)
		.build()
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				
				pd.dismiss();
				
				BaseResponseBody responseBody = GsonUtil.getObject(response, BaseResponseBody.class);
				L.e("withdrawals", response);
				if (responseBody != null) {
					if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
						ll_withdrawel_before.setVisibility(View.GONE);
						ll_withdrawel_after.setVisibility(View.VISIBLE);
						et_money.setText("");
					} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {//数据不在
						L.e("withdrawals", responseBody.errorCode+"：数据库未找到数据");
						updateUI("提现失败");
					} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {//返回异常

						// Only PARAMS_ERROR uses the server's own data text as the message; every
						// other failure uses a fixed text.
						L.e("withdrawals", responseBody.getData());
						updateUI(responseBody.getData());

					} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {//服务器异常
						L.e("withdrawals", responseBody.errorCode+"：服务器异常");
						updateUI("提现失败");
					} else {
						L.e("withdrawals", responseBody.errorCode+"：未知异常");						
						updateUI("提现失败");
					}
				} else {
					L.e("withdrawals", "返回数据为空");
					updateUI("提现失败");
				}
				
			}
			
			
			@Override
			public void onError(Call call, Exception e) {
				pd.dismiss();
				L.e("withdrawals", "网络异常");
				updateUI("网络异常");
				
			}
		});
		
	}
}
