/*
 * Shows another nurse's profile header from intent extras above a three-page ViewPager of posts,
 * follows and fans. Selecting a page, either by swiping or by tapping a tab, calls onPageSelected,
 * which resets all tab colours, highlights the chosen pair and moves the indicator bar. The bar's
 * width and its positions are all multiples of an eighth of the screen width. The nurse id from
 * the intent is kept in a public static field.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.ralnevio.healthcarenurse.ui.fragment.otherinfo.FragmentFans;
import com.ralnevio.healthcarenurse.ui.fragment.otherinfo.FragmentFollow;
import com.ralnevio.healthcarenurse.ui.fragment.otherinfo.FragmentPost;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 他人信息
 * 
 */
public class OtherInfoActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Indicator bar; its width and its translation are set in code rather than by the layout.
	 */
	@ViewInject(R.id.ll_switch_img)
	private LinearLayout mSwitchImg;
	@ViewInject(R.id.viewpager)
	private ViewPager mViewPager;
	@ViewInject(R.id.ll_post)
	private LinearLayout ll_post;
	@ViewInject(R.id.ll_follow)
	private LinearLayout ll_follow;
	@ViewInject(R.id.ll_fans)
	private LinearLayout ll_fans;

	@ViewInject(R.id.iv_user_icon)
	private ImageView iv_user_icon;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_hospital)
	private TextView tv_hospital;

	@ViewInject(R.id.tv_add_follow)
	private TextView tv_add_follow;

	@ViewInject(R.id.tv_post)
	private TextView tv_post;
	@ViewInject(R.id.tv_follow)
	private TextView tv_follow;
	@ViewInject(R.id.tv_fans)
	private TextView tv_fans;

	@ViewInject(R.id.tv_post_num)
	private TextView tv_post_num;
	@ViewInject(R.id.tv_follow_num)
	public TextView tv_follow_num;
	@ViewInject(R.id.tv_fans_num)
	public TextView tv_fans_num;

	/**
	 * The adapter returns the three fragment fields and recreates any of them that is null.
	 */
	private FragmentPagerAdapter mDemoFragmentPagerAdapter;
	private FragmentPost fragmentPost;
	private FragmentFollow fragmentFollow;
	private FragmentFans fragmentFans;

	// 页卡宽度
	int indicatorWidth;

	/**
	 * Static, so the value from the most recent launch that carried extras stays readable after
	 * this activity is gone.
	 */
	public static String nurseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_info);
		initViewID();

		initView();

		initData();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			nurseId = bundle.getString("nurseId");
			// The fallback "无" is used when the key is missing.
			tv_name.setText(bundle.getString("name", "无"));
			tv_hospital.setText(bundle.getString("workUnit", "无"));
			byte[] bitmapByte = bundle.getByteArray("bitmap");
			// decodeByteArray returns null for undecodable bytes, and in that case the layout's
			// own icon stays.
			Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
					bitmapByte.length, null);
			if (bitmap != null) {
				iv_user_icon.setImageBitmap(bitmap);
			}

		}
	}

	private void initView() {
		// The fragments are created before the adapter is built.
		initFragment();

		// The first tab is highlighted up front to match page 0, because onPageSelected does not
		// fire for the initial page.
		tv_post_num.setTextColor(this.getResources().getColor(R.color.colorPrimary));
		tv_post.setTextColor(this.getResources().getColor(R.color.colorPrimary));

		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 单位宽度为屏幕宽度的1/8，滚动条占两个单位
		indicatorWidth = dm.widthPixels / 8;
		// For example, a 1080-pixel screen gives indicatorWidth 135 and a bar 270 pixels wide.
		ViewGroup.LayoutParams cursor_Params =mSwitchImg.getLayoutParams();
        cursor_Params.width = indicatorWidth * 2;

        mSwitchImg.setLayoutParams(cursor_Params);

		// Places the bar at x = indicatorWidth; with fillAfter it stays there, even though the
		// duration is only 1 ms.
		SelectImgAnima(indicatorWidth, indicatorWidth, 0, 0, 1);

		mDemoFragmentPagerAdapter = new FragmentPagerAdapter(
				getSupportFragmentManager());
		mViewPager.setAdapter(mDemoFragmentPagerAdapter);
		// Keeps one page on each side alive next to the current page.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setOnPageChangeListener(this);
		ll_post.setOnClickListener(this);
		ll_follow.setOnClickListener(this);
		ll_fans.setOnClickListener(this);
	}

	private void initFragment() {
		fragmentPost = new FragmentPost();
		fragmentFollow = new FragmentFollow();
		fragmentFans = new FragmentFans();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * 当ViewPager选中改变时改变字体颜色和滚动条
	 */
	@Override
	public void onPageSelected(int i) {
		// Every pair is reset to grey first, so only the selected tab ends up coloured.
		clearSelection();// 也是将底部字体颜色置零的方法
		switch (i) {
		case 0:
			tv_post_num.setTextColor(this.getResources().getColor(R.color.colorPrimary));
			tv_post.setTextColor(this.getResources().getColor(R.color.colorPrimary));
			// fromX equals toX, so the bar jumps straight to its position rather than sliding; on
			// a 1080 screen the positions are 135, 405 and 675.
			SelectImgAnima(indicatorWidth, indicatorWidth, 0, 0, 100);
			break;
		case 1:
			tv_follow_num.setTextColor(this.getResources().getColor(R.color.colorPrimary));
			tv_follow.setTextColor(this.getResources().getColor(R.color.colorPrimary));
			SelectImgAnima(indicatorWidth * 3, indicatorWidth * 3, 0, 0, 100);
			break;
		case 2:
			tv_fans_num.setTextColor(this.getResources().getColor(R.color.colorPrimary));
			tv_fans.setTextColor(this.getResources().getColor(R.color.colorPrimary));
			SelectImgAnima(indicatorWidth * 5, indicatorWidth * 5, 0, 0, 100);
			break;
		}

	}

	/**
	 * 重置底部字体颜色
	 */
	private void clearSelection() {
		tv_post_num.setTextColor(this.getResources().getColor(R.color.darkGrey));
		tv_post.setTextColor(this.getResources().getColor(R.color.darkGrey));
		tv_follow_num.setTextColor(this.getResources().getColor(R.color.darkGrey));
		tv_follow.setTextColor(this.getResources().getColor(R.color.darkGrey));
		tv_fans_num.setTextColor(this.getResources().getColor(R.color.darkGrey));
		tv_fans.setTextColor(this.getResources().getColor(R.color.darkGrey));
	}

	/**
	 * 滚动条滚动
	 * 
	 * @param fromX
	 * @param toX
	 * @param fromY
	 * @param toY
	 * @param time
	 */
	private void SelectImgAnima(int fromX, int toX, float fromY, float toY, long time) {
		// The offsets are relative to the bar's laid-out position, not to its last animated
		// position.
		TranslateAnimation animation = new TranslateAnimation(fromX, toX,
				fromY, toY);
		animation.setInterpolator(new LinearInterpolator());

		animation.setDuration(time);
		// Without fillAfter the bar would snap back to its layout position when the animation
		// ends.
		animation.setFillAfter(true);
		mSwitchImg.startAnimation(animation);

	}

	/**
	 * Extends the support-library FragmentPagerAdapter under the same simple name.
	 */
	private class FragmentPagerAdapter extends
			android.support.v4.app.FragmentPagerAdapter {

		public FragmentPagerAdapter(FragmentManager fm) {

			super(fm);

		}

		@Override
		public Fragment getItem(int i) {
			// Any index outside 0 to 2 would return null; getCount keeps the ViewPager within that
			// range.
			Fragment fragment = null;
			switch (i) {
			case 0:
				if (fragmentPost == null) {
					fragmentPost = new FragmentPost();
				}
				fragment = fragmentPost;
				break;
			case 1:
				if (fragmentFollow == null) {
					fragmentFollow = new FragmentFollow();
				}
				fragment = fragmentFollow;
				break;
			case 2:
				if (fragmentFans == null) {
					fragmentFans = new FragmentFans();
				}
				fragment = fragmentFans;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// The count of three must match the three cases in getItem and in onPageSelected.
			return 3;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_post:
			// setCurrentItem triggers onPageSelected, which updates the colours and the bar.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.ll_follow:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.ll_fans:
			mViewPager.setCurrentItem(2);
			break;
		}
	}
}
