/*
 * Shows the nurse's paged fund ledger in a list with pull-to-refresh and load-more. getFinals
 * posts the nurse id and the current pageNum. On success it replaces the adapter data for page 0
 * or appends for later pages. onRefresh resets pageNum to 0, and onLoad advances it only when the
 * last received page came back full. listFinals holds just that most recent page, and that is what
 * onLoad's check reads.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.FinancialBase;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.ralnevio.healthcarenurse.utils.BaseUtils;
import com.dorletor.ui.adapter.BaseViewHolder;
import com.dorletor.ui.adapter.NewBaseAdapter;
import com.dorletor.ui.view.adapterview.LoadMoreListView;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.log.T;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FinancialDetailActivity extends BaseActivity implements LoadMoreListView.ILoadListener, SwipeRefreshLayout.OnRefreshListener {


    @ViewInject(R.id.swip_financial_detail)//列表刷新
    private SwipeRefreshLayout swip;

    @ViewInject(R.id.lv_financial_detail)//资金明细列表
    private LoadMoreListView lv_financial_detail;

    @ViewInject(R.id.iv_no_data)
    private ImageView iv_no_data;

    /**
     * Zero-based page index sent with every request; refresh resets it and load-more raises it.
     */
    private int pageNum = 0;

    private ProgressDialog pd;

    //接口返回字段
    private List<FinancialBase.Financial> listFinals = new ArrayList<>();
    private NewBaseAdapter<FinancialBase.Financial> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_detail);
        initViewID();
        initView();
        initView();
        getFinals();
    }

    private void initView() {

        swip.setOnRefreshListener(this);
        swip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        lv_financial_detail.setInterface(this);

        adapter = new NewBaseAdapter<FinancialBase.Financial>(this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_financial, parent, false);
                }
                TextView tv_title = BaseViewHolder.get(convertView, R.id.tv_title);
                TextView tv_money = BaseViewHolder.get(convertView, R.id.tv_money);
                TextView tv_time = BaseViewHolder.get(convertView, R.id.tv_time);


                FinancialBase.Financial fianl = list.get(position);

                if (!TextUtils.isEmpty(fianl.getCapitalNursePoolSpeak())) {
                    tv_title.setText(fianl.getCapitalNursePoolSpeak());
                }

                if (!TextUtils.isEmpty(fianl.getCapitalNursePoolMoney())) {
                    // Type "0" puts a minus and "1" a plus before the amount and the yuan unit,
                    // e.g. type 1 with 50 shows +50元; other type values set no text.
                    String state = fianl.getCapitalNursePoolType();//0：出账，1：进账
                    if (state.equals("0")) {
                        tv_money.setText("-" + fianl.getCapitalNursePoolMoney() + "元");
                    } else if (state.equals("1")) {
                        tv_money.setText("+" + fianl.getCapitalNursePoolMoney() + "元");
                    }

                }

                if (!TextUtils.isEmpty(fianl.getCapitalNursePoolCreatetime())) {
                    // The raw create time is formatted by BaseUtils.getDateToString with its
                    // FORMAT_SEVEN pattern.
                    tv_time.setText(BaseUtils.getDateToString(fianl.getCapitalNursePoolCreatetime(), BaseUtils.FORMAT_SEVEN));
                }

                return convertView;
            }
        };
        lv_financial_detail.setAdapter(adapter);

    }

    @Override
    public void onRefresh() {//下拉刷新

        // Refresh always restarts from the first page, so its response replaces the list instead
        // of appending to it.
        pageNum = 0;
        getFinals();
        // The refresh spinner stops as soon as the request is issued; the progress dialog from
        // getFinals covers the wait.
        if (swip.isShown()) {
            swip.setRefreshing(false);
        }
    }

    @Override
    public void onLoad() {//上拉加载

        // listFinals holds only the last received page, so a size divisible by 10 is taken as a
        // full page with possibly more behind it, e.g. 10 rows advance pageNum while 7 rows just
        // end the loading state.
        if (listFinals != null && listFinals.size() > 0 && listFinals.size() % 10 == 0) {
            pageNum++;
            // The next page is requested after a 600 ms delay, and loadComplete runs right after
            // the request is sent, not after it returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFinals();
                    lv_financial_detail.loadComplete();
                }
            }, 600);
        } else {
            lv_financial_detail.loadComplete();
        }

    }

    /**
     * 获取资金列表
     */
    public void getFinals() {

        if (!CommonUtils.isNetWorkConnected()) {
            T.showS("请检查网络状况");
        } else {
            pd = ProgressDialog.show(this, "", "", true);
            String url = ConnUrls.FINANCIAL_DETAIL;
            OkHttpUtils.post().url(url)
                    .addParams("userId", App.getNurseId())
                    .addParams("pageNum", pageNum + "")
                    .build().execute(new com.dorletor.utils.okhttp.callback.StringCallback() {
                @Override
                public void onResponse(String response) {
                    pd.dismiss();
                    // The empty-state image is shown first and hidden only on the paths below that
                    // leave rows in the list; error codes keep it visible.
                    iv_no_data.setVisibility(View.VISIBLE);

                    FinancialBase responseBody = GsonUtil.getObject(response, FinancialBase.class);
                    L.e("finals", response);
                    if (responseBody != null) {
                        if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {

                            if (responseBody.getJson() != null && responseBody.getJson().size() > 0) {
                                // Only the new page is stored here; for page 0 setData replaces
                                // the adapter contents, and for later pages setMoreData adds to
                                // them.
                                listFinals = responseBody.getJson();
                                if (pageNum == 0) {
                                    adapter.setData(listFinals);
                                } else {
                                    adapter.setMoreData(listFinals);
                                }
                                iv_no_data.setVisibility(View.GONE);
                            } else {
                                // An empty first page clears the list and leaves the image
                                // visible. An empty later page hides the image because earlier
                                // rows remain, and listFinals keeps the previous page.
                                if (pageNum == 0) {
                                    listFinals = new ArrayList<>();
                                    adapter.setData(listFinals);
                                } else {
                                    iv_no_data.setVisibility(View.GONE);
                                }
                            }

                        } else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
                            // Server error codes are only logged; no message reaches the user.
                            L.e("finals_error", responseBody.errorCode + "：数据库未找到数据");
                        } else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
                            L.e("finals_error", responseBody.errorCode + "：输入参数错误");
                        } else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
                            L.e("finals_error", responseBody.errorCode + "：服务器异常");
                        } else {
                            L.e("finals_error", responseBody.errorCode + "：未知异常");
                        }

                    } else {
                        L.e("finals_error", "返回数据为空");
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // Only transport failures reach the user, through updateUI.
                    pd.dismiss();
                    L.e("finals_error", "网络异常");
                    updateUI("网络异常");

                }

            });
        }


    }
}
