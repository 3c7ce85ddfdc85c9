/*
 * Full-screen photo viewer. onCreate reads the image path list, the starting page and a "start"
 * flag from the launching Intent, then builds the pager and its page indicator. When start is 1,
 * the geometry extras are packed into an Info, and the first page built plays an entry animation
 * from it. Lists of up to nine images get a row of dot views whose enabled state follows the
 * selected page. Longer lists show a "current / total" text counter instead. Tapping a photo
 * closes the activity.
 */
package com.dorletor.ui.view.viewpager.photoviewpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.air.dorletor.R;
import com.dorletor.ui.view.imageview.newImageview.Info;
import com.dorletor.ui.view.imageview.newImageview.PhotoView;
import com.dorletor.utils.image.ImageUtils;

import java.util.List;

public class ViewPagerActivity extends Activity{
	private ViewPager mPager;
	private Intent intent;
	private int intentPage;
	private View view;
	private PhotoView phoView;
	/**
	 * Must be present in the Intent, since the adapter, initData and showSpots all call size() on
	 * it.
	 */
	private List<String> pho_list;//图片路径
	private LinearLayout ll_spots;//开关列表
	private TextView tv_one;//第几页
	private TextView tv_two;//总页数
	private TextView tv_Slash;//线
	RectF mRect;//带缩放信息，用于初始化，矩形区域
	RectF mImgRect;//裁剪后矩形
	RectF mWidgetRect;//控件缩放
	RectF mBaseRect;//图片大小
	PointF mScreenCenter;//图片中点坐标
	float mScale;//缩放比例
	float mDegrees;//旋转角度
	ScaleType mScaleType;//图片放大缩小大小符号，此处为centercrop（填充控件）形式，其他形式另外设置
	Info mInfo;//个人封装的类，用于动画显示
	/**
	 * Index of the dot currently enabled. It starts at 0 to match showSpots, which enables dot 0.
	 */
	private int spotsLastIndex;//开关列表移动
	private int start;
	/**
	 * Counts entry animations played, so that only one page animates.
	 */
	private int animationsPlayed=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_artjsj_view_pager);
		intent=getIntent();
		pho_list = intent.getStringArrayListExtra("pho_list");
		intentPage=intent.getIntExtra("pho_page_num", 0);
		start=intent.getIntExtra("start", 0);
		if(start==1){
			mRect = new RectF();
			mImgRect = new RectF();
			mWidgetRect = new RectF();
			mBaseRect = new RectF();
			mScreenCenter = new PointF();
			getIntentData();
		}
		// initView must run first because initData uses the TextViews and ll_spots that initView
		// looks up.
		initView();
		initData();
	}

	/**
	 * 获取传值函数
	 */
	private void getIntentData(){
		mRect = intent.getParcelableExtra("mRect");
		mImgRect = intent.getParcelableExtra("mImgRect");
		mWidgetRect = intent.getParcelableExtra("mWidgetRect");
		mBaseRect = intent.getParcelableExtra("mBaseRect");
		mScreenCenter = intent.getParcelableExtra("mPointF");
		mScale = intent.getFloatExtra("mScale", 0);
		mDegrees = intent.getFloatExtra("mDegrees", 0);
		mScaleType = (ScaleType) (Object) intent.getParcelableExtra("mScaleType");
		//注意一下这个属性
		mInfo = new Info(mRect, mImgRect, mWidgetRect, mBaseRect, mScreenCenter, mScale, mDegrees, ScaleType.CENTER_CROP);
	}

	/**
	 * 初始化数据，比如当前为第几页，总共多少页？切换开关和页数显示
	 */
	private void initData() {
		// Nine is the cutoff between dots and the text counter. For example, 12 images show the
		// counter with tv_two set to "12".
		if(pho_list.size()<=9){
			showSpots();
		}else{
			tv_one.setVisibility(View.VISIBLE);
			tv_two.setVisibility(View.VISIBLE);
			tv_Slash.setVisibility(View.VISIBLE);
			tv_two.setText(pho_list.size()+"");
		}
		// Page 0 needs no call here because showSpots already enabled dot 0.
		if(intentPage!=0&&pho_list.size()<=9){
			//默认选中了其中一张图
			spotsLinkagePagerView(intentPage);
		}else if(intentPage!=0&&pho_list.size()>9){
			// The counter is 1-based, so intentPage 3 displays "4".
			tv_one.setText((intentPage+1)+"");
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mPager = (ViewPager) findViewById(R.id.pager);
		//用于页数显示
		tv_one=(TextView) findViewById(R.id.tv_one);
		tv_two=(TextView) findViewById(R.id.tv_two);
		tv_Slash=(TextView) findViewById(R.id.tv_Slash);
		//页数切换开关列表
		ll_spots=(LinearLayout) findViewById(R.id.ll_spots);

		// 设置两张图片之间的边距
		mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));

		mPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return pho_list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			@SuppressLint("InflateParams")
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// view and phoView are overwritten on every call, so they only refer to the most
				// recently built page, not the visible one.
				view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_artjsj_view_pager_item, null);
				phoView=(PhotoView) view.findViewById(R.id.photoview);
				phoView.enable();
				ImageUtils.setImagePic(phoView, pho_list.get(position), null);
				container.addView(view);
				// The animation plays only when start is 1, and only on the first page built.
				if(animationsPlayed==0&&start==1){
					//由于只有第一次才需要这个动画，所以设一个标志量
					phoView.animaFrom(mInfo);
					animationsPlayed++;
				}

				phoView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});

		// The pager already starts at page 0, so it is moved only for a later page.
		if (intentPage > 0) {
			mPager.setCurrentItem(intentPage, true);
		}
		// This listener is added after the initial setCurrentItem, which is why initData sets the
		// indicator for the starting page itself.
		mPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
				if(pho_list.size()<=9){
					spotsLinkagePagerView(arg0);
				}else{
					tv_one.setText((arg0+1)+"");
				}
			}
		});

	}

	/**
	 * 当开关列表显示时，开关跟随ViewPager滑动而滑动
	 */
	public void spotsLinkagePagerView(int position) {
		// Positions run from 0 to size-1, so index equals position. For example, with 5 images,
		// position 3 gives 3.
		int index = position% pho_list.size();

		ImageView curShowImage = (ImageView) ll_spots.getChildAt(index);
		curShowImage.setEnabled(true);

		ImageView lastShowImage = (ImageView) ll_spots.getChildAt(spotsLastIndex);
		lastShowImage.setEnabled(false);

		// Remembered so that the next call can switch this dot off.
		spotsLastIndex = index;
	}

	/**
	 * 显示开关列表
	 */
	public void showSpots() {
		// One dot per image; only dot 0 starts enabled, matching the pager's first page.
		// rightMargin is in raw pixels, unlike the page margin.
		for (int i = 0; i < pho_list.size(); i++) {

			// 初始化原点图片
			ImageView spotIcon = new ImageView(ViewPagerActivity.this);

			// 指定原点图片的背景
			spotIcon.setBackgroundResource(R.drawable.artjsj_spots_resources);

			// 设置原点图片的布局参数
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams.rightMargin = 15;// icon之间的间距
			spotIcon.setLayoutParams(layoutparams);

			if (i == 0) {

				spotIcon.setEnabled(true);

			} else {
				spotIcon.setEnabled(false);
			}

			ll_spots.addView(spotIcon);
		}
	}
}
