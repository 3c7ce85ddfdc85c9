/*
 * Shows a ranking screen with three pages (all, month and day) in a pager, a tab row with a
 * sliding indicator bar, a search button, and a spinner that picks which value to rank by.
 * initData loads the spinner entries and then builds the pages, the indicator and the listeners.
 * Tab taps and swipes both go through onPageSelected, which recolours the tabs and moves the bar.
 * A spinner choice is stored in the static RANK_MODEL, and the ranking list found in the pager is
 * redrawn.
 */
package com.ralnevio.healthcarenurse.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.ui.activity.SearchActivity;
import com.ralnevio.healthcarenurse.ui.fragment.base.BaseFragment;
import com.ralnevio.healthcarenurse.ui.fragment.rank.FragmentAllRank;
import com.ralnevio.healthcarenurse.ui.fragment.rank.FragmentDayRank;
import com.ralnevio.healthcarenurse.ui.fragment.rank.FragmentMonthRank;
import com.dorletor.utils.log.L;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FragmentRank extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @ViewInject(R.id.rank_switch_img)
    private LinearLayout mSwitchImg;
    @ViewInject(R.id.rank_viewpager)
    private ViewPager mViewPager;

    @ViewInject(R.id.rl_all_rank)
    private RelativeLayout rl_all_rank;
    @ViewInject(R.id.rl_month_rank)
    private RelativeLayout rl_month_rank;
    @ViewInject(R.id.rl_day_rank)
    private RelativeLayout rl_day_rank;

    @ViewInject(R.id.iv_search)
    private ImageView iv_search;

    @ViewInject(R.id.tv_all_rank)
    private TextView tv_all_rank;
    @ViewInject(R.id.tv_month_rank)
    private TextView tv_month_rank;
    @ViewInject(R.id.tv_day_rank)
    private TextView tv_day_rank;

    /**
     * Static, and replaced by a new adapter each time initView runs.
     */
    private static FragmentPagerAdapter mDemoFragmentPagerAdapter;

    /**
     * One eighth of the screen width; the bar is two of these wide and sits at odd multiples of
     * it.
     */
    int indicatorWidth;
    private FragmentAllRank fragmentAllRank;
    private FragmentMonthRank fragmentMonthRank;
    private FragmentDayRank fragmentDayRank;
    @ViewInject(R.id.sp_schedule)
    private Spinner sp_schedule;
    private String[] spinner;
    /**
     * Holds 0 or 1 as set by the spinner; it starts at 0, matching the spinner's first entry.
     */
    public static int RANK_MODEL = 0;

    @Override
    public View init() {
        View view = View
                .inflate(mActivity, R.layout.fragment_rank, null);
        initViewID(this, view);
        return view;
    }

    @Override
    public void initData() {
        // Must load before initView, which builds the spinner adapter from this array.
        spinner = getResources().getStringArray(R.array.rank);
        initView();
    }
    /**
     * 初始化控件
     */
    private void initView() {
        initFragment();

        tv_all_rank.setTextColor(getResources().getColor(R.color.colorPrimary));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: 1080 px wide gives 135, so the bar is 270 px and starts at offset 135 under the
        // first tab.
        indicatorWidth = dm.widthPixels / 8;
        ViewGroup.LayoutParams cursor_Params = mSwitchImg
                .getLayoutParams();
        cursor_Params.width = indicatorWidth * 2;// 初始化滑动条的长度
        mSwitchImg.setLayoutParams(cursor_Params);
        // Equal from and to values place the bar under the first tab at once, and fill-after keeps
        // it there.
        SelectImgAnima(indicatorWidth, indicatorWidth, 0, 0, 1);
        mDemoFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mDemoFragmentPagerAdapter);
        // With a limit of 1, the day page can be torn down while the all page is shown; getItem
        // still returns the same fragment instance when it is rebuilt.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOnPageChangeListener(this);
        rl_all_rank.setOnClickListener(this);
        rl_month_rank.setOnClickListener(this);
        rl_day_rank.setOnClickListener(this);

        iv_search.setOnClickListener(this);
        ArrayAdapter<String> spinnerAdapter= new ArrayAdapter<String>(getActivity(), R.layout.layout_spinner, spinner);
        sp_schedule.setAdapter(spinnerAdapter);
        sp_schedule.setOnItemSelectedListener(spinnerItemClick);

    }

    private void initFragment(){
        fragmentAllRank = new FragmentAllRank();
        fragmentMonthRank = new FragmentMonthRank();
        fragmentDayRank = new FragmentDayRank();
    }
    /**
     * view滑动时状态改变的状态
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // All labels go grey first, so exactly one tab is highlighted after the switch.
        clearSelection();
        switch (position) {
            case 0:
                tv_all_rank.setTextColor(getResources().getColor(
                        R.color.colorPrimary));
                SelectImgAnima(indicatorWidth, indicatorWidth, 0, 0, 100);
                break;
            case 1:
                tv_month_rank.setTextColor(getResources().getColor(
                        R.color.colorPrimary));
                // The bar moves by one bar width (2w) per tab: with w = 135 the offsets are 135,
                // 405 and 675 px, each measured from the bar's layout position.
                SelectImgAnima(indicatorWidth * 3, indicatorWidth * 3, 0, 0, 100);

                break;
            case 2:
                tv_day_rank.setTextColor(getResources().getColor(
                        R.color.colorPrimary));
                SelectImgAnima(indicatorWidth * 5, indicatorWidth * 5, 0, 0, 100);
                break;
            default:
                break;
        }
    }

    /**
     * 清除颜色变化
     */
    private void clearSelection() {
        tv_all_rank.setTextColor(getResources().getColor(R.color.darkGrey));
        tv_month_rank.setTextColor(getResources().getColor(R.color.darkGrey));
        tv_day_rank.setTextColor(getResources().getColor(R.color.darkGrey));
    }

    /**
     * 动态图片滑动
     */
    private void SelectImgAnima(int fromx, int tox, float fromy, float toy,
                                long time) {
        TranslateAnimation animation = new TranslateAnimation(fromx, tox, fromy, toy);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(time);
        animation.setFillAfter(true);
        mSwitchImg.startAnimation(animation);
    }
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // Opens the search screen; the pager and spinner state are left as they are.
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.rl_all_rank:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_month_rank:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rl_day_rank:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    private AdapterView.OnItemSelectedListener spinnerItemClick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Only positions 0 and 1 change RANK_MODEL; any later spinner entry leaves the
            // previous value in place.
            if (position == 0){
                RANK_MODEL = 0;
                L.e("spinner","积分排名");
            }else if(position == 1){
                RANK_MODEL = 1;
                L.e("spinner","关注数");
            }
            // Searches every attached page in the pager and takes the first view with this id; it
            // is null when no attached page has one, hence the check.
            View rankList = mViewPager.findViewById(R.id.lv_all_rank);
            if (rankList != null) {
                ((ListView) rankList).invalidateViews();// 按所选榜单重绘列表
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private class FragmentPagerAdapter extends
            android.support.v4.app.FragmentPagerAdapter {
        public FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // The field is null only if initFragment has not run; otherwise the existing
                    // instance is reused.
                    if (fragmentAllRank == null) {
                        fragmentAllRank = new FragmentAllRank();
                    }
                    fragment = fragmentAllRank;
                    break;
                case 1:
                    if (fragmentMonthRank == null) {
                        fragmentMonthRank = new FragmentMonthRank();
                    }
                    fragment = fragmentMonthRank;
                    break;
                case 2:
                    if (fragmentDayRank == null) {
                        fragmentDayRank = new FragmentDayRank();
                    }
                    fragment = fragmentDayRank;
                    break;
                // Returns null for any other position, which getCount (3) keeps from being
                // requested.
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

}
