/*
 * Shows placeholder strings in a PostAdapter using no network: page 1 seeds five numbered entries
 * and each load-more appends one labelled entry. init inflates fragment_post and injects the
 * views, and initData then builds the adapter before seeding, because the seeding code calls the
 * adapter. Refresh only shows messages and stops the spinner after one second; it leaves the data
 * unchanged.
 */
package com.ralnevio.healthcarenurse.ui.fragment.otherinfo;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.ui.adapter.PostAdapter;
import com.ralnevio.healthcarenurse.ui.fragment.base.BaseFragment;
import com.dorletor.ui.view.adapterview.LoadMoreListView;
import com.dorletor.utils.log.T;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class FragmentPost extends BaseFragment implements LoadMoreListView.ILoadListener, android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

    private PostAdapter adapter;
    /**
     * Backing list that is only ever appended to and is handed to the adapter after each change.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Starts at 1 because initData(1) is the seeding call; onLoad increments page before
     * generating, so the first load-more uses 2.
     */
    private int page = 1;
    @ViewInject(R.id.lv_post)
    private LoadMoreListView lv_post;
    @ViewInject(R.id.swip_post)
    private SwipeRefreshLayout swip;

    @Override
    public View init() {
        View view = View.inflate(mActivity, R.layout.fragment_post, null);
        initViewID(this, view);
        return view;
    }

    @Override
    public void initData() {

        initView();
        initData(1);
    }

    protected void initView() {

        //刷新加载方法封装
        swip.setOnRefreshListener(this);
        swip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        lv_post.setInterface(this);
        adapter = new PostAdapter(getActivity());
        lv_post.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        T.showS("开始刷新");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swip.isShown())
                    swip.setRefreshing(false);
                T.showS("刷新完成");
            }
        }, 1000);
    }

    private void initData(int num) {
        if (num == 1) {
            // setData runs once per added item; afterwards data holds the entries 1 through 5.
            for (int i = 0; i < 5; i++) {
                data.add(i + 1 + "");
                adapter.setData(data);
            }
        } else {
            // Each call adds exactly one entry whose number is num plus 5, so page 2 gives 7 and
            // page 3 gives 8.
            data.add("新加的第" + (num + 5) + "个");
            adapter.setData(data);
        }
    }

    @Override
    public void onLoad() {
        // There is no end condition: every load-more advances page and adds another entry after a
        // one-second delay.
        page++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                initData(page);
                lv_post.loadComplete();//当停止刷新的时候调用该方法结束刷新，将界面还原
                T.showS("加载完成");
                adapter.notifyDataSetChanged();//此方法能刷新显示适配器的结果
            }
        }, 1000);
    }
}
