/*
 * Shows a paged list of nurse records fetched by POST from ConnUrls.QUERY_FANS for the id in
 * OtherInfoActivity.nurseId, and copies the loaded row count into the host activity's tv_fans_num.
 * init inflates the shared fragment_post layout and injects the list and swipe views. initData
 * then wires the listeners and the adapter and requests page 0. Pull-to-refresh resets pageNum to
 * 0 and fetches again. Scrolling to the end asks for another page only when the rows so far fill
 * whole pages of ten. Each response either replaces listData (page 0) or appends to it, and the
 * adapter renders rows straight from listData.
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
import android.widget.Toast;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.FansBase;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.OtherInfoActivity;
import com.dorletor.ui.adapter.BaseViewHolder;
import com.ralnevio.healthcarenurse.ui.fragment.base.BaseFragment;
import com.dorletor.ui.adapter.NewBaseAdapter;
import com.dorletor.ui.view.adapterview.LoadMoreListView;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.image.ImageUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentFans extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.ILoadListener {

    /**
     * Filled by initViewID during init; these stay null until then, so initData must run after
     * init.
     */
    @ViewInject(R.id.lv_post)
    private LoadMoreListView lv_fans_nurse;
    @ViewInject(R.id.swip_post)
    private SwipeRefreshLayout swip;
    /**
     * getView reads each row from listData by position rather than from the adapter, so the
     * response handler always updates the two together.
     */
    private NewBaseAdapter<FansBase.Fans> fansAdapter;
    private List<FansBase.Fans> listData;
    /**
     * Zero-based page index sent to the server; only onRefresh resets it and only onLoad advances
     * it.
     */
    private int pageNum = 0;
    /**
     * Reassigned in getView for every row bound, so it holds the header view of the most recently
     * bound row.
     */
    private ImageView iv_fans_header;

    @Override
    public View init() {
        View view = View.inflate(mActivity, R.layout.fragment_post, null);
        initViewID(this, view);
        return view;
    }

    @Override
    public void initData() {
        // initView must come first so that fansAdapter exists before the first response calls
        // setData on it.
        initView();
        getFansNurse();
    }

    private void initView() {
        //刷新加载方法封装
        swip.setOnRefreshListener(this);
        swip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        lv_fans_nurse.setInterface(this);
        // convertView is inflated only when null and is otherwise reused, with BaseViewHolder.get
        // finding the child views on it. tv_nurse, tv_country_authen and tv_realname_authen are
        // looked up but never set, so they keep the layout's content.
        fansAdapter = new NewBaseAdapter<FansBase.Fans>(getActivity()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fangment_fans_lv_item_layout, parent, false);
                }
                TextView tv_nurse_name = BaseViewHolder.get(convertView, R.id.tv_nurse_name);
                TextView tv_nurse_hospital = BaseViewHolder.get(convertView, R.id.tv_nurse_hospital);
                TextView tv_nurse = BaseViewHolder.get(convertView, R.id.tv_nurse);
                TextView tv_country_authen = BaseViewHolder.get(convertView, R.id.tv_country_authen);
                TextView tv_realname_authen = BaseViewHolder.get(convertView, R.id.tv_realname_authen);
                TextView tv_nurse_introduce = BaseViewHolder.get(convertView, R.id.tv_nurse_introduce);
                iv_fans_header = BaseViewHolder.get(convertView, R.id.iv_fans_header);
                Log.i("tag", "位置=" + position);

                //内容填充
                FansBase.Fans fans = listData.get(position);
                // The image URL is BASE_PHO_URL followed by the record's header path, and the two
                // getScreenHW values go in as the size arguments.
                ImageUtils.setCompressIcon(iv_fans_header, ConnUrls.BASE_PHO_URL + fans.getNurseHeader(), null, ImageUtils.getScreenHW(0), ImageUtils.getScreenHW(1));//头像获取
                // TextUtils.isEmpty is true for both null and "", so a missing value and an empty
                // one both show the placeholder 无.
                if (!TextUtils.isEmpty(fans.getNurseNick()))
                    tv_nurse_name.setText(fans.getNurseNick());
                else
                    tv_nurse_name.setText("无");
                if (!TextUtils.isEmpty(fans.getWorkUnit()))
                    tv_nurse_hospital.setText(fans.getWorkUnit());
                else
                    tv_nurse_hospital.setText("无");
                if (!TextUtils.isEmpty(fans.getNurseNote()))
                    tv_nurse_introduce.setText(fans.getNurseNote());
                else
                    tv_nurse_introduce.setText("无");
                return convertView;
            }
        };
        lv_fans_nurse.setAdapter(fansAdapter);
    }

    @Override
    public void onRefresh() {
        // Restarting at page 0 makes the response handler replace the list instead of appending to
        // it.
        pageNum = 0;
        getFansNurse();
        // The spinner stops as soon as the request is queued, because getFansNurse returns before
        // its callback runs.
        if (swip.isShown())
            swip.setRefreshing(false);
    }

    @Override
    public void onLoad() {
        // A positive multiple of ten means the last page came back full. For example, 20 rows with
        // pageNum 1 moves to page 2, while 0 rows, 13 rows or a null list only end the load
        // indicator.
        if (listData != null && listData.size() > 0 && listData.size() % 10 == 0) {//只有上一页满10条时才加载下一页
            pageNum++;
            // new Handler() posts to the calling thread's looper; loadComplete runs right after
            // the request is queued, before the response arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFansNurse();
                    lv_fans_nurse.loadComplete();//当停止刷新的时候调用该方法结束刷新，将界面还原
                }
            }, 600);
        } else {
            lv_fans_nurse.loadComplete();
        }
    }

    //网络获取粉丝列表
    private void getFansNurse() {
        // When offline, only a toast appears, and pageNum keeps any value onLoad already advanced
        // it to.
        if (!CommonUtils.isNetWorkConnected()) {
            Toast.makeText(getContext(), "请检查网络状况", Toast.LENGTH_SHORT).show();
        } else {
            String url = ConnUrls.QUERY_FANS;
            OkHttpUtils.post()
                    .url(url)
                    .addParams("befollowId", OtherInfoActivity.nurseId)
                    .addParams("pageNum", pageNum + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            // A body that cannot be parsed comes back null and takes the "返回数据为空"
                            // log branch below.
                            FansBase responseBody = GsonUtil.getObject(response, FansBase.class);
                            L.e("info", response);
                            if (responseBody != null) {
                                // && binds tighter than ||, so this accepts SUCCESS on any page,
                                // or DATA_NOT_FOUND only on page 0. DATA_NOT_FOUND on a later page
                                // falls through to the log-only branch.
                                if (responseBody.errorCode == ResponseErrorCode.SUCCESS || responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND && pageNum == 0) {//第一页的300（未找到数据）即没有粉丝
                                    if (responseBody.getJson() != null && responseBody.getJson().size() > 0) {
                                        List<FansBase.Fans> list = responseBody.getJson();
                                        // Page 0 makes listData the returned list object itself,
                                        // and the shown count is the number of rows loaded, not a
                                        // server total.
                                        if (pageNum == 0) {
                                            listData = list;
                                            fansAdapter.setData(list);
                                            ((OtherInfoActivity) mActivity).tv_fans_num.setText(listData.size() + "");//填充粉丝数量
                                        } else {
                                            // Appending here lets getView find the new positions;
                                            // 10 rows plus a page of 4 shows 14. An empty later
                                            // page changes nothing.
                                            listData.addAll(list);
                                            fansAdapter.setMoreData(list);
                                            ((OtherInfoActivity) mActivity).tv_fans_num.setText(listData.size() + "");//填充粉丝数量
                                        }
                                    } else if (pageNum == 0) {//第一页为空：清掉旧列表和粉丝数量
                                        // A new list is installed rather than clearing the old
                                        // one, because the old object was handed to the adapter by
                                        // an earlier setData.
                                        listData = new ArrayList<FansBase.Fans>();
                                        fansAdapter.setData(listData);
                                        ((OtherInfoActivity) mActivity).tv_fans_num.setText("0");
                                    }

                                } else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
                                    L.e("info_error", responseBody.errorCode + "：数据库未找到数据");
                                } else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
                                    // PARAMS_ERROR logs the body's data field instead of a fixed
                                    // message.
                                    L.e("info_error", responseBody.getData());
                                } else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
                                    L.e("info_error", responseBody.errorCode + "：服务器异常");
                                } else {
                                    L.e("info_error", responseBody.errorCode + "：未知异常");
                                }
                            } else {
                                L.e("info_error", "返回数据为空");
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // Network failures are only logged; the list, the count and pageNum
                            // stay as they were.
                            L.e("info_error", "网络异常");
                        }
                    });
        }
    }

}
