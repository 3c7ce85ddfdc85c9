/*
 * Ranking tab with pull-to-refresh and load-more, filled with numbered strings built locally.
 * initData(1) adds five entries. Each load-more increments page and, after a one-second delay,
 * appends one entry and tells the list that loading is finished. Refresh only waits one second and
 * redraws, without changing the data.
 */
package com.ralnevio.healthcarenurse.ui.fragment.rank;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.ui.adapter.RankAdapter;
import com.ralnevio.healthcarenurse.ui.fragment.base.BaseFragment;
import com.dorletor.ui.view.adapterview.LoadMoreListView;
import com.dorletor.utils.log.T;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class FragmentAllRank extends BaseFragment implements LoadMoreListView.ILoadListener, 
								SwipeRefreshLayout.OnRefreshListener{
	@ViewInject(R.id.lv_all_rank)
	private LoadMoreListView lv_all_rank;
	private RankAdapter adapter;
	private List<String> data = new ArrayList<String>();
	private int page = 1;
	@ViewInject(R.id.swip_all_rank)
	private SwipeRefreshLayout swip;
	@Override
	public View init() {
		View view = View.inflate(mActivity, R.layout.fragment_all_rank, null);
		initViewID(FragmentAllRank.this, view);
		return view;
	}

	@Override
	public void initData() {
		initView();
		// initView must run first, because initData(1) passes the list to the adapter created
		// there.
		initData(1);
	}

	protected void initView() {
		swip.setOnRefreshListener(this);
		swip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, 
				 android.R.color.holo_orange_light, android.R.color.holo_green_light);
		lv_all_rank.setInterface(this);
		adapter = new RankAdapter(getActivity());
		lv_all_rank.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		T.showS("开始刷新");
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The spinner is stopped only while the layout is still shown, but the completion
				// toast appears either way.
				if(swip.isShown()){
					adapter.notifyDataSetChanged();
					swip.setRefreshing(false);
				}
				T.showS("刷新完成");
			}
		}, 1000);
	}

	private void initData(int num) {
		if (num == 1) {
			for (int i = 0; i < 5; i++) {
				data.add((i + 1) + "");
				// setData runs on every pass with the same growing list, so after the loop the
				// adapter holds entries 1 to 5.
				adapter.setData(data);
			}
		} else {
			// Page 2 adds the entry labelled 7 and page 3 the one labelled 8, so each load adds
			// one item.
			data.add("新加的第" + (5 + num) + "个");
			adapter.setData(data);
		}

	}

	@Override
	public void onLoad() {
		// page is incremented before the delay, so the posted runnable reads the new page number.
		page++;
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				initData(page);
				lv_all_rank.loadComplete();
				T.showS("加载完成");
				adapter.notifyDataSetChanged();
			}
		}, 1000);
	}
	

}
