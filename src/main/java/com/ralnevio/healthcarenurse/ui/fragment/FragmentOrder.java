/*
 * Shows the nurse's order screen: a three-tab pager for received, ongoing and completed orders, a
 * sliding indicator bar under the tabs, a badge with the ongoing-order count, and an on/off switch
 * for taking new orders. After init inflates and injects the views, initData builds the pages and
 * indicator, shows the stored ongoing count, and asks the server for the switch state. Tab taps,
 * swipes and visibility changes keep the received-orders page in step through its isCurrent flag,
 * its popup and its countdown timer. The badge can also be updated from anywhere through the
 * static handler, which shares the static badge view.
 */
package com.ralnevio.healthcarenurse.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.OrderSwitchBase;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.cusview.NoTouchViewPager;
import com.ralnevio.healthcarenurse.ui.fragment.base.BaseFragment;
import com.ralnevio.healthcarenurse.ui.fragment.order.FragmentComplete;
import com.ralnevio.healthcarenurse.ui.fragment.order.FragmentDoing;
import com.ralnevio.healthcarenurse.ui.fragment.order.FragmentReceiveOrder;
import com.dorletor.utils.log.L;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import okhttp3.Call;

public class FragmentOrder extends BaseFragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	@ViewInject(R.id.rl_receive_order)
	private RelativeLayout rl_receive_order;
	@ViewInject(R.id.rl_ondoing)
	private RelativeLayout rl_ondoing;
	@ViewInject(R.id.rl_complete)
	private RelativeLayout rl_complete;
	@ViewInject(R.id.tv_receive_order)
	private TextView tv_receive_order;
	@ViewInject(R.id.tv_ondoing)
	private TextView tv_ondoing;
	@ViewInject(R.id.tv_complete)
	private TextView tv_complete;
	@ViewInject(R.id.tv_open)
	private TextView tv_open;
	/**
	 * Static so that the static setDoingNum and handler can reach it without an instance; it holds
	 * whatever view the most recent injection stored.
	 */
	@ViewInject(R.id.tv_num_doing)
	public static TextView tv_num_doing;

	@ViewInject(R.id.process_switch_img)
	private LinearLayout mMainSelectImg;
	@ViewInject(R.id.process_viewpager)
	public NoTouchViewPager mViewPager;
	private static FragmentPagerAdapter mDemoFragmentPagerAdapter;
	public FragmentReceiveOrder fragmentReceiveOrder;
	private FragmentDoing fragmentDoing;
	private FragmentComplete fragmentComplete;
	/**
	 * Index of the last selected page (0 to 2), written only by onPageSelected; it starts at 0 to
	 * match the tab highlighted in initView.
	 */
	public static int currentPage = 0;
	@ViewInject(R.id.iv_switch_open)
	private ImageView iv_switch_open;
	@ViewInject(R.id.iv_switch_close)
	private ImageView iv_switch_close;

	/**
	 * One eighth of the screen width in pixels; the bar is two of these wide and its tab offsets
	 * are odd multiples of it.
	 */
	int indicatorWidth;

	@Override
	public View init() {
		View view = View
				.inflate(mActivity, R.layout.fragment_order, null);
		initViewID(this,view);
		return view;
	}
	/**
	 * Message what 1 carries a new ongoing-order count in obj; every other what is ignored.
	 */
	public static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// obj must be an Integer, or the cast throws ClassCastException.
				int num = (Integer) msg.obj;
				setDoingNum(num);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void initData() {
		initView();
		// The stored count is text: an empty value leaves the badge as it is, and non-numeric text
		// makes parseInt throw NumberFormatException.
		if (!TextUtils.isEmpty(App.getDoingNum())) {
			setDoingNum(Integer.parseInt(App.getDoingNum()));
		}
		// Runs asynchronously; the switch icons keep their layout defaults until the response
		// arrives.
		getOrderSwitchState();
	}


	@Override
	public void onResume() {
		Log.e("doing", "dddd");
		super.onResume();
	}

	public static void setDoingNum(int num) {
		// A count of zero hides the badge and resets its text; any other value, negatives
		// included, is shown as is.
		if (num == 0) {
			tv_num_doing.setVisibility(View.GONE);
			tv_num_doing.setText("0");
			L.e("tag", "来了1");
		} else {
			tv_num_doing.setVisibility(View.VISIBLE);
			tv_num_doing.setText(String.valueOf(num));
			L.e("tag", "来了2");
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The child fragments must exist before the adapter is built, so getItem hands back these
		// same instances that onPageSelected and onHiddenChanged use.
		initFragment();

		tv_receive_order.setTextColor(getResources().getColor(R.color.colorPrimary));
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取分辨率宽度
		indicatorWidth = dm.widthPixels / 8;
		// Example: a screen 1080 px wide gives indicatorWidth 135 and a bar 270 px wide, a quarter
		// of the screen.
		ViewGroup.LayoutParams cursor_Params = mMainSelectImg
				.getLayoutParams();
		cursor_Params.width = indicatorWidth * 2;// 初始化滑动条的长度
		mMainSelectImg.setLayoutParams(cursor_Params);
		// From and to are equal, so this 1 ms animation just moves the bar to offset 135 (in the
		// example) under the first tab, and fill-after keeps it drawn there.
		SelectImgAnima(indicatorWidth, indicatorWidth, 0, 0, 1);
		mDemoFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager());
		mViewPager.setNoScroll(false);
		mViewPager.setAdapter(mDemoFragmentPagerAdapter);
		// A limit of 3 is more than the other two pages, so all three fragments stay alive while
		// switching tabs.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setOnPageChangeListener(this);

		rl_receive_order.setOnClickListener(this);
		rl_ondoing.setOnClickListener(this);
		rl_complete.setOnClickListener(this);
		iv_switch_open.setOnClickListener(this);
		iv_switch_close.setOnClickListener(this);
	}

	private void initFragment(){
		fragmentReceiveOrder = new FragmentReceiveOrder();
		fragmentDoing = new FragmentDoing();
		fragmentComplete = new FragmentComplete();
	}

	/**
	 * view滑动时状态改变的状态
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		clearSelection();
		switch (position) {
			case 0:
				tv_receive_order.setTextColor(getResources().getColor(
						R.color.colorPrimary));
				SelectImgAnima(indicatorWidth, indicatorWidth, 0, 0, 100);
				currentPage = 0;
				// Returning to the first tab marks it current again and refreshes it from its own
				// order list.
				fragmentReceiveOrder.isCurrent = true;
				fragmentReceiveOrder.updateOrder(fragmentReceiveOrder.listOrders);
				break;
			case 1:
				fragmentReceiveOrder.isCurrent = false;
				tv_ondoing.setTextColor(getResources().getColor(
						R.color.colorPrimary));
				// Offsets go w, 3w, 5w; with w = 135 the bar sits at 135, 405 and 675 px, each
				// step equal to the bar's 270 px width.
				SelectImgAnima(indicatorWidth * 3, indicatorWidth * 3, 0, 0, 100);
				currentPage = 1;
				// Leaving the first tab closes any popup it has open.
				fragmentReceiveOrder.dismissPopupWindow();
				break;
			case 2:
				fragmentReceiveOrder.isCurrent = false;
				tv_complete.setTextColor(getResources().getColor(
						R.color.colorPrimary));
				SelectImgAnima(indicatorWidth * 5, indicatorWidth * 5, 0, 0, 100);
				currentPage = 2;
				fragmentReceiveOrder.dismissPopupWindow();
				break;
			default:
				break;
		}
	}

	/**
	 * 清除颜色变化
	 */
	private void clearSelection() {
		tv_receive_order.setTextColor(getResources().getColor(R.color.darkGrey));
		tv_ondoing.setTextColor(getResources().getColor(R.color.darkGrey));
		tv_complete.setTextColor(getResources().getColor(R.color.darkGrey));
	}

	/**
	 * 动态图片滑动
	 */
	private void SelectImgAnima(int fromx, int tox, float fromy, float toy,
								long time) {
		// Only the drawn position changes, not the layout position, so every offset is measured
		// from the bar's original spot rather than added to the last one.
		TranslateAnimation animation = new TranslateAnimation(fromx, tox, fromy, toy);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(time);
		animation.setFillAfter(true);
		mMainSelectImg.startAnimation(animation);
	}
	/**
	 * 点击事件
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_receive_order:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.iv_switch_open:
				// The icon on screen is the one to tap: the open icon sends 1 and the close icon
				// sends 0, which asks for the opposite of what getOrderSwitchState reported.
				changeOrderState(1);
				break;
			case R.id.iv_switch_close:
				changeOrderState(0);
				break;
			case R.id.rl_ondoing:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.rl_complete:
				mViewPager.setCurrentItem(2);
				break;
		}
	}

	/**
	 * 改变接单状态
	 */
	@SuppressLint("ResourceAsColor")
	private void changeOrderState(final int state) {
		// Sends the nurse id and the new state, written as a decimal string.
		String url = ConnUrls.SET_ORDER_SWITCH;
		OkHttpUtils.post()
				.url(url)
				.addParams("nurseId",App.getNurseId())
				.addParams("nurseReceiverState",state+"")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						OrderSwitchBase responseBody = GsonUtil.getObject(response, OrderSwitchBase.class);
						if (responseBody != null){
							if (responseBody.errorCode == ResponseErrorCode.SUCCESS){
								// Success needs both the SUCCESS code and this exact data text;
								// any other text is only logged and the icons stay as they are.
								if (responseBody.getData().equals("修改成功")) {
									// View changes are posted with runOnUiThread, so they run on
									// the main thread whatever thread delivers the callback.
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// State 1 shows the close icon and a grey label,
											// matching the non-"0" branch of getOrderSwitchState;
											// state 0 matches its "0" branch.
											if (state==1) {
												iv_switch_open.setVisibility(View.GONE);
												iv_switch_close.setVisibility(View.VISIBLE);
												tv_open.setText("关闭接单");
												tv_open.setTextColor(tv_open.getResources().getColor(R.color.darkGrey));
											}else {
												iv_switch_close.setVisibility(View.GONE);
												iv_switch_open.setVisibility(View.VISIBLE);
												tv_open.setText("接单中");
												tv_open.setTextColor(tv_open.getResources().getColor(R.color.colorPrimary));
											}
										}
									});
								}else{
									L.e("doing_error","修改出错");
								}

							}else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
								L.e("doing_error",responseBody.errorCode+"：数据库未找到数据");
							}else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR){
								L.e("doing_error",responseBody.errorCode+"：输入参数错误");
							}else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR){
								L.e("doing_error",responseBody.errorCode+"：服务器异常");
							}else {
								L.e("doing_error",responseBody.errorCode+"：未知异常");
							}
						}else{
							L.e("doing_error","返回数据为空");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						// Network failures pass a message to updateUI; the switch display is left
						// unchanged.
						L.e("doing_error", "网络异常");
						updateUI("网络异常");
					}
				});
	}
	/**
	 * 获取接单状态
	 */
	@SuppressLint("ResourceAsColor")
	private void getOrderSwitchState() {
		String url = ConnUrls.GET_ORDER_SWITCH;
		OkHttpUtils.post()
				.url(url)
				.addParams("nurseId", App.getNurseId())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						OrderSwitchBase responseBody = GsonUtil.getObject(response, OrderSwitchBase.class);
						if (responseBody != null){
							if (responseBody.errorCode == ResponseErrorCode.SUCCESS){
								// Only the exact string "0" counts as accepting orders; every
								// other value falls through to the closed display.
								if (responseBody.getJson().equals("0")){//可接单状态
									iv_switch_close.setVisibility(View.GONE);
									iv_switch_open.setVisibility(View.VISIBLE);
									tv_open.setText("接单中");
									tv_open.setTextColor(tv_open.getResources().getColor(R.color.colorPrimary));
									Log.i("getOrderSwitchState","可接单状态");
								}else {//不可接单状态
									iv_switch_open.setVisibility(View.GONE);
									iv_switch_close.setVisibility(View.VISIBLE);
									tv_open.setText("关闭接单");
									tv_open.setTextColor(tv_open.getResources().getColor(R.color.darkGrey));
									Log.i("getOrderSwitchState","不可接单状态");
								}
							}else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
								L.e("doing_error",responseBody.errorCode+"：数据库未找到数据");
							}else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR){
								L.e("doing_error",responseBody.errorCode+"：输入参数错误");
							}else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR){
								L.e("doing_error",responseBody.errorCode+"：服务器异常");
							}else {
								L.e("doing_error",responseBody.errorCode+"：未知异常");
							}
						}else{
							L.e("doing_error","返回数据为空");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						L.e("doing_error", "网络异常");
						updateUI("网络异常");
					}
				});
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When this screen is hidden, the received-orders page closes its popup and stops its
		// countdown timer, which may not have been created yet, hence the null check.
		if (hidden) {
			fragmentReceiveOrder.dismissPopupWindow();
			if (fragmentReceiveOrder.countDownTimer!=null){
				fragmentReceiveOrder.countDownTimer.cancel();
			}
		} else {
			// When shown again, the received-orders list is refreshed from the data it already
			// holds.
			fragmentReceiveOrder.updateOrder(fragmentReceiveOrder.listOrders);
		}
	}

	/**
	 * The inner class has the same simple name as the support class, so the superclass has to be
	 * written fully qualified.
	 */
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
					if (fragmentReceiveOrder == null) {
						fragmentReceiveOrder = new FragmentReceiveOrder();
					}
					fragment = fragmentReceiveOrder;
					break;
				case 1:
					if (fragmentDoing == null) {
						fragmentDoing = new FragmentDoing();
					}
					fragment = fragmentDoing;
					break;
				case 2:
					if (fragmentComplete == null) {
						fragmentComplete = new FragmentComplete();
					}
					fragment = fragmentComplete;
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
