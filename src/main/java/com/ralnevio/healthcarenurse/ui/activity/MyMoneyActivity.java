/*
 * Shows the nurse's wallet balance passed in through the "balance" extra and sends taps on four
 * rows to the withdrawal, Alipay binding, pay-password setup and income/expense record screens.
 * The withdrawal row checks state held in App before it moves on: a pay password must exist first,
 * then a bound Alipay account, then a non-zero balance. Binding goes through a dialog that
 * collects the account and posts it with the nurse id. Only a success response writes the account
 * back to App, so later taps see it as bound.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.BaseResponseBody;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import okhttp3.Call;

/**
 * 我的钱包
 */

public class MyMoneyActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_withdrawals)
    private RelativeLayout rl_withdrawals;
    @ViewInject(R.id.rl_bind_alipay)
    private RelativeLayout rl_bind_alipay;
    @ViewInject(R.id.rl_set_paypwd)
    private RelativeLayout rl_set_paypwd;
    @ViewInject(R.id.rl_financial_details)
    private RelativeLayout rl_financial_details;
    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;
    /**
     * Balance as a bare number string without the "元" suffix; it is forwarded unchanged as the
     * "money" extra to WithdrawalActivity.
     */
    private String money = "0";
    /**
     * Created only after the network check passes, so the request callbacks that dismiss it always
     * follow its creation; each bind call replaces it.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money);
        // initView uses the row and balance fields, so it runs after setContentView and
        // initViewID.
        initViewID();
        initView();
    }

    private void initView() {
        // Keeps the text before the first "元": an extra of "12.50元" gives money "12.50", and the
        // label is rebuilt as "12.50元". If the result is empty, the label keeps the layout's own
        // text.
        money = getIntent().getStringExtra("balance").split("元")[0];
        if (!TextUtils.isEmpty(money)) {
            tv_balance.setText(money + "元");
        }
        rl_withdrawals.setOnClickListener(this);
        rl_bind_alipay.setOnClickListener(this);
        rl_set_paypwd.setOnClickListener(this);
        rl_financial_details.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_withdrawals://提现
                // Checks run in a fixed order: a missing pay password goes to SetPayPwdActivity, a
                // missing Alipay account opens the bind dialog, and only then is the balance
                // tested.
                if (TextUtils.isEmpty(App.getPayPwd())) {
                    startActivity(new Intent(MyMoneyActivity.this, SetPayPwdActivity.class));
                } else {
                    if (TextUtils.isEmpty(App.getAlipay())) {
                        showEditAlipay();
                    } else if (Double.parseDouble(money) == 0) {
                        com.dorletor.utils.log.T.showS("余额不足，无法提现");
                    } else {
                        startActivity(new Intent(MyMoneyActivity.this, WithdrawalActivity.class).putExtra("money", money));
                    }
                }
                break;
            case R.id.rl_bind_alipay://绑定支付宝
                showEditAlipay();
                break;
            case R.id.rl_set_paypwd://设置支付密码
                startActivity(new Intent(MyMoneyActivity.this, SetPayPwdActivity.class));
                break;
            case R.id.rl_financial_details://收支记录
                startActivity(new Intent(MyMoneyActivity.this, FinancialDetailActivity.class));
                break;
        }
    }

    private void showEditAlipay() {
        View viewDialog = getLayoutInflater().inflate(R.layout.dialog_update_data, null);
        final EditText et_info = (EditText) viewDialog.findViewById(R.id.et_info);
        et_info.setHint("请输入支付宝账号");

        // Pre-fills an already bound account and puts the cursor after its last character, so
        // opening the dialog from either row edits the existing value.
        if (!TextUtils.isEmpty(App.getAlipay())) {
            et_info.setText(App.getAlipay());
            et_info.setSelection(App.getAlipay().length());
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(MyMoneyActivity.this)
                .setTitle("绑定支付宝")
                .setView(viewDialog)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String account = et_info.getText().toString();

                        // Blank input sends no request, but the dialog still closes on confirm, so
                        // the user must open it again to retry.
                        if (!TextUtils.isEmpty(account)) {
                            bindalipay(account);
                        } else {
                            com.dorletor.utils.log.T.showS("请输入支付宝账号");
                        }
                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Posts nurseId, the account and an empty pwd to the shared bind endpoint; the only caller
     * passes non-empty accounts.
     */
    private void bindalipay(final String alipay) {
        if (!CommonUtils.isNetWorkConnected()) {
            Toast.makeText(this, "请检查网络状况", Toast.LENGTH_SHORT).show();
            return;
        } else {
            pd = ProgressDialog.show(this, "", "", true);
        }
        //绑定支付宝，参数：nurseId 用户id，account 支付宝账号，pwd 密码
        String url = ConnUrls.BIND_ALIPAY_OR_PED;
        OkHttpUtils
                .post()
                .url(url)
                .addParams("nurseId", App.getNurseId())
                .addParams("account", alipay)
                .addParams("pwd", "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so every branch below, including a null parse
                        // result, leaves no progress dialog open.
                        pd.dismiss();
                        BaseResponseBody responseBody = GsonUtil.getObject(response, BaseResponseBody.class);
                        L.e("bindalipay", response);
                        if (responseBody != null) {
                            // Only SUCCESS updates App's stored account. PARAMS_ERROR shows the
                            // server-supplied data text, and every other code or a null body shows
                            // "绑定失败".
                            if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
                                if (!TextUtils.isEmpty(alipay)) {
                                    App.setAlipay(alipay);
                                }
                                com.dorletor.utils.log.T.showS("绑定成功");
                            } else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
                                L.e("bindalipay", responseBody.errorCode + "：数据库未找到数据");
                                updateUI("绑定失败");
                            } else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
                                L.e("bindalipay", responseBody.getData());
                                updateUI(responseBody.getData());
                            } else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
                                L.e("bindalipay", responseBody.errorCode + "：服务器异常");
                                updateUI("绑定失败");
                            } else {
                                L.e("bindalipay", responseBody.errorCode + "：未知异常");
                                updateUI("绑定失败");
                            }
                        } else {
                            L.e("bindalipay", "返回数据为空");
                            updateUI("绑定失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Only transport failures reach here; server-side error codes arrive
                        // through onResponse.
                        pd.dismiss();
                        L.e("bindalipay", "网络异常");
                        updateUI("网络异常");
                    }
                });
    }
}
