/*
 * Shows a paged list of nurse records fetched by POST from ConnUrls.LOOK_FOLLOW, sending
 * OtherInfoActivity.nurseId as followId, and writes the loaded row count into the host activity's
 * tv_follow_num. init inflates the shared fragment_post layout and injects the views; initData
 * then sets up the adapter and listeners and requests page 0. Refresh resets pageNum to 0 and
 * fetches again. Load-more advances pageNum only while the loaded rows fill whole pages of ten.
 * Page 0 responses replace listData and later pages append to it. getView reads rows straight from
 * listData, so the list and the adapter are always updated together.
 */
package com.ralnevio.healthcarenurse.ui.fragment.otherinfo;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.AttentionNurseBase;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.OtherInfoActivity;
import com.dorletor.ui.adapter.BaseViewHolder;
import com.ralnevio.healthcarenurse.ui.fragment.base.BaseFragment;
import com.dorletor.ui.adapter.NewBaseAdapter;
import com.dorletor.ui.view.adapterview.LoadMoreListView;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.image.ImageUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.log.T;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentFollow extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.ILoadListener {

    /**
     * Injected by initViewID in init; both stay null until init has run.
     */
    @ViewInject(R.id.lv_post)
    private LoadMoreListView lv_post;
    @ViewInject(R.id.swip_post)
    private SwipeRefreshLayout swip;
    /**
     * Zero-based page number sent with each request; only onRefresh resets it and only onLoad
     * advances it.
     */
    private int pageNum = 0;
    private NewBaseAdapter<AttentionNurseBase.AttentionNurse> favoriteAdapter;
    /**
     * Row source for getView; it is null until the first successful page-0 response.
     */
    private List<AttentionNurseBase.AttentionNurse> listData;

    @Override
    public View init() {
        View view = View.inflate(mActivity, R.layout.fragment_post, null);
        initViewID(this, view);
        return view;
    }

    @Override
    public void initData() {
        // The adapter is built before the first request so that the response handler can call
        // setData on it.
        initView();
        getFavoriteNurse();
    }

    protected void initView() {
        //刷新加载方法封装
        swip.setOnRefreshListener(this);
        swip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        lv_post.setInterface(this);
        // Rows reuse convertView when one is given. tv_nurse, tv_country_authen,
        // tv_realname_authen and tv_distance are looked up but never set, so they keep the
        // layout's content.
        favoriteAdapter = new NewBaseAdapter<AttentionNurseBase.AttentionNurse>(getActivity()) {//关注的护士列表
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_follow_lv_item, parent, false);
                }
                TextView tv_nurse_name = BaseViewHolder.get(convertView, R.id.tv_nurse_name);
                TextView tv_nurse_hospital = BaseViewHolder.get(convertView, R.id.tv_nurse_hospital);
                TextView tv_nurse = BaseViewHolder.get(convertView, R.id.tv_nurse);
                TextView tv_country_authen = BaseViewHolder.get(convertView, R.id.tv_country_authen);
                TextView tv_realname_authen = BaseViewHolder.get(convertView, R.id.tv_realname_authen);
                TextView tv_distance = BaseViewHolder.get(convertView, R.id.tv_distance);
                TextView tv_nurse_introduce = BaseViewHolder.get(convertView, R.id.tv_nurse_introduce);
                ImageView iv_nurse_header = BaseViewHolder.get(convertView, R.id.iv_nurse_header);
                Log.i("tag", "位置=" + position);

                //内容填充
                if (listData.size() > 0) {
                    AttentionNurseBase.AttentionNurse attentionNurse = listData.get(position);
                    // The header URL is BASE_PHO_URL plus the record's header path, with the two
                    // getScreenHW values passed as the size arguments.
                    ImageUtils.setCompressIcon(iv_nurse_header, ConnUrls.BASE_PHO_URL + attentionNurse.getNurseHeader(), null, ImageUtils.getScreenHW(0), ImageUtils.getScreenHW(1));//头像获取
                    // Null and empty strings both fall back to the placeholder 无.
                    if (!TextUtils.isEmpty(attentionNurse.getNurseNick()))
                        tv_nurse_name.setText(attentionNurse.getNurseNick());
                    else
                        tv_nurse_name.setText("无");
                    if (!TextUtils.isEmpty(attentionNurse.getWorkUnit()))
                        tv_nurse_hospital.setText(attentionNurse.getWorkUnit());
                    else
                        tv_nurse_hospital.setText("无");
                    if (!TextUtils.isEmpty(attentionNurse.getNurseNote()))
                        tv_nurse_introduce.setText(attentionNurse.getNurseNote());
                    else
                        tv_nurse_introduce.setText("无");
                }
                return convertView;
            }
        };
        lv_post.setAdapter(favoriteAdapter);
    }

    @Override
    public void onRefresh() {
        // Page 0 makes the next response replace listData rather than append to it.
        pageNum = 0;
        getFavoriteNurse();
        // The spinner stops right after the request is queued, before any response, because
        // getFavoriteNurse returns immediately.
        if (swip.isShown())
            swip.setRefreshing(false);
    }

    @Override
    public void onLoad() {
        // Only a positive multiple of ten asks for more. For example, 10 rows move pageNum from 0
        // to 1, while 7 rows or a null list just close the load indicator.
        if (listData != null && listData.size() > 0 && listData.size() % 10 == 0) {//只有上一页满10条时才加载下一页
            pageNum++;
            // The request is posted 600 ms later on the calling thread's looper, and loadComplete
            // follows without waiting for the reply.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFavoriteNurse();
                    lv_post.loadComplete();//当停止刷新的时候调用该方法结束刷新，将界面还原
                }
            }, 600);
        } else {
            lv_post.loadComplete();
        }
    }

    //网络获取关注的护士
    private void getFavoriteNurse() {
        if (!CommonUtils.isNetWorkConnected()) {
            // When offline, only a short message is shown; no request is made and pageNum is left
            // as it is.
            T.showS("请检查网络状况");
        } else {
            String url = ConnUrls.LOOK_FOLLOW;
            OkHttpUtils.post()
                    .url(url)
                    .addParams("followId", OtherInfoActivity.nurseId)
                    .addParams("pageNum", pageNum + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            // An unparseable reply yields null and takes the "返回数据为空" branch.
                            AttentionNurseBase responseBody = GsonUtil.getObject(response, AttentionNurseBase.class);
                            // The raw reply is logged twice, once through L and once through Log.
                            L.e("evaluate", response);
                            Log.i("tag", "结果:" + response);
                            if (responseBody != null) {
                                // && binds before ||, so this is SUCCESS on any page, or
                                // DATA_NOT_FOUND on page 0 only. DATA_NOT_FOUND on a later page
                                // goes to the log-only branch.
                                if (responseBody.errorCode == ResponseErrorCode.SUCCESS || responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND && pageNum == 0) {//第一页的300（未找到数据）即没有关注的护士
                                    if (responseBody.getJson() != null && responseBody.getJson().size() > 0) {
                                        List<AttentionNurseBase.AttentionNurse> list = responseBody.getJson();
                                        if (pageNum == 0) {
                                            // listData becomes the returned list object itself,
                                            // and the count shown is the number of rows loaded,
                                            // not a server total.
                                            listData = list;
                                            favoriteAdapter.setData(list);
                                            ((OtherInfoActivity) mActivity).tv_follow_num.setText(listData.size() + "");//填充关注的护士数量
                                        } else {
                                            // The page is appended to listData so getView can
                                            // reach the new positions; 20 rows plus a page of 3
                                            // shows 23.
                                            listData.addAll(list);
                                            favoriteAdapter.setMoreData(list);
                                            ((OtherInfoActivity) mActivity).tv_follow_num.setText(listData.size() + "");//填充关注的护士数量
                                        }
                                    } else if (pageNum == 0) {//第一页为空：清掉旧列表和关注数量
                                        // A fresh list replaces the old object, which the adapter
                                        // received through an earlier setData. An empty later page
                                        // leaves everything unchanged.
                                        listData = new ArrayList<AttentionNurseBase.AttentionNurse>();
                                        favoriteAdapter.setData(listData);
                                        ((OtherInfoActivity) mActivity).tv_follow_num.setText("0");
                                    }

                                } else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
                                    // Only reached for DATA_NOT_FOUND after page 0; nothing on
                                    // screen changes.
                                    L.e("evaluate_order", responseBody.errorCode + "：数据库未找到数据");
                                } else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
                                    // Each remaining code is only logged, with a fixed message per
                                    // code.
                                    L.e("evaluate_order", responseBody.errorCode + "：输入参数错误");
                                } else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
                                    L.e("evaluate_order", responseBody.errorCode + "：服务器异常");
                                } else {
                                    L.e("evaluate_order", responseBody.errorCode + "：未知异常");
                                }
                            } else {
                                L.e("evaluate_order", "返回数据为空");
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            L.e("evaluate_order", "网络异常");
                            // Unlike the other failure paths, a network error also passes the same
                            // text to updateUI.
                            updateUI("网络异常");
                        }
                    });
        }
    }
}
