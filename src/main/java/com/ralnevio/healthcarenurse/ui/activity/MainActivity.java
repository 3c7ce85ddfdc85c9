/*
 * Hosts four bottom tabs over a single frame and reacts to push messages. initView creates the
 * four fragments once and shows the order fragment. After that, each tab tap hides the current
 * fragment and adds or shows the chosen one, so every fragment keeps its state between switches.
 * mContentFrag tracks the visible fragment, and every tab path updates it together with the icon
 * selection and the label colour. On creation the activity also starts an update check and, unless
 * App records it as done, registers the nurse id as the JPush alias through mHandler. A push,
 * whether it arrives as an intent extra or through the static havaJGMessage flag, jumps to the
 * order tab.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.CommNames;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.ralnevio.healthcarenurse.ui.fragment.FragmentMine;
import com.ralnevio.healthcarenurse.ui.fragment.FragmentOrder;
import com.ralnevio.healthcarenurse.ui.fragment.FragmentRank;
import com.ralnevio.healthcarenurse.ui.fragment.FragmentScholarly;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;

import java.util.Set;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.layout_scholarly)
	private LinearLayout layout_scholarly;
	@ViewInject(R.id.layout_rank)
	private LinearLayout layout_rank;
	@ViewInject(R.id.layout_order)
	private LinearLayout layout_order;
	@ViewInject(R.id.layout_mine)
	private LinearLayout layout_mine;
	@ViewInject(R.id.iv_scholarly)
	private ImageView iv_scholarly;
	@ViewInject(R.id.iv_rank)
	private ImageView iv_rank;
	@ViewInject(R.id.iv_order)
	private ImageView iv_order;
	@ViewInject(R.id.iv_mine)
	private ImageView iv_mine;
	@ViewInject(R.id.tv_scholarly)
	private TextView tv_scholarly;
	@ViewInject(R.id.tv_rank)
	private TextView tv_rank;
	@ViewInject(R.id.tv_order)
	private TextView tv_order;
	@ViewInject(R.id.tv_mine)
	private TextView tv_mine;
	
	
	private FragmentScholarly  fragmentScholarly;
	private FragmentRank       fragmentRank;
	/**
	 * Public field. onResume reaches into its mViewPager and fragmentReceiveOrder, and null-checks
	 * each one first.
	 */
	public  FragmentOrder      fragmentOrder;
	private FragmentMine       fragmentMine;
	/**
	 * The fragment currently shown. switchFragment compares against it to skip re-showing the tab
	 * that is already visible.
	 */
	public Fragment mContentFrag;
	
	protected static final String TAG = "MatnActivity";
	/**
	 * Set true in onCreate and false again in onDestroy.
	 */
	public static boolean isOpen = false;
	/**
	 * Static flag read and cleared in onResume. When it is true, the next resume jumps to the
	 * order tab and reloads the first page of received orders.
	 */
	public static boolean havaJGMessage=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViewID();
		initView();
		update();
		isOpen = true;
		setAlias();
		isHavaJGPush();
		
	}
	
	/**
	 * This runs after initView, so mContentFrag is already fragmentOrder and switchFragment here
	 * only greys the labels; the order label is coloured afterwards. Any non-empty extra also
	 * cancels the notification with id JG_NOTIFICATION_ID.
	 */
	private void isHavaJGPush() {
		String jgMs = getIntent().getStringExtra(CommNames.JGMS);
		Log.i("tag", "jgMs="+jgMs);
		if (!TextUtils.isEmpty(jgMs)) {
			Log.i("tag", "执行了");
			clickIV(iv_order);
			switchFragment(mContentFrag, fragmentOrder);
			tv_order.setTextColor(getResources().getColor(R.color.colorPrimary));
			mContentFrag = fragmentOrder;
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(CommNames.JG_NOTIFICATION_ID);
		}else {
			Log.i("tag", "没有执行了");
		}
	}
	
	/**
	 * App's alias flag is set only by mAliasCallback on result code 0. Until one request succeeds,
	 * every launch queues another alias request.
	 */
	private void setAlias(){
		// 调用 Handler 来异步设置别名
		if (!App.getJGAliasStatic()) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,App.getNurseId()));
		}else {
			Log.i("tag", "已经设置tag,tag为"+App.getNurseId());
		}
	}
	
	private void initView() {
		fragmentScholarly=new FragmentScholarly();
		fragmentRank=new FragmentRank();
		fragmentOrder=new FragmentOrder();
		fragmentMine=new FragmentMine();
		mContentFrag = fragmentOrder;
		clickIV(iv_order);
		// Only this first fragment enters the frame through replace. Later tabs are added by
		// switchFragment and from then on are only hidden or shown.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, mContentFrag).commit();
		
		layout_scholarly.setOnClickListener(this);
		layout_rank.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		layout_mine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_scholarly:
			clickIV(iv_scholarly);
			switchFragment(mContentFrag, fragmentScholarly);
			// The label colour is set after switchFragment because switchFragment ends by greying
			// all four labels. In the opposite order, no label would stay highlighted.
			tv_scholarly.setTextColor(getResources().getColor(R.color.colorPrimary));
			mContentFrag = fragmentScholarly;
			break;
		case R.id.layout_rank:
			clickIV(iv_rank);
			switchFragment(mContentFrag, fragmentRank);
			tv_rank.setTextColor(getResources().getColor(R.color.colorPrimary));
			mContentFrag = fragmentRank;
			break;
		case R.id.layout_order:
			clickIV(iv_order);
			switchFragment(mContentFrag, fragmentOrder);
			tv_order.setTextColor(getResources().getColor(R.color.colorPrimary));
			mContentFrag = fragmentOrder;
			break;
		case R.id.layout_mine:
			clickIV(iv_mine);
			switchFragment(mContentFrag, fragmentMine);
			tv_mine.setTextColor(getResources().getColor(R.color.colorPrimary));
			mContentFrag = fragmentMine;
			break;
		default:
			break;
		}
	}

	/**
	 * Deselects all four icons, then selects the given one; passing null leaves all of them
	 * deselected.
	 */
	private void clickIV(ImageView iv) {
		iv_scholarly.setSelected(false);
		iv_rank.setSelected(false);
		iv_order.setSelected(false);
		iv_mine.setSelected(false);
		if (iv != null) {
			iv.setSelected(true);
		}
	}
	
	/**
	 * from must be the fragment shown before the switch; callers pass mContentFrag, which they
	 * read before it is reassigned here. Tapping the current tab changes no fragment but still
	 * greys the labels.
	 */
	private void switchFragment(Fragment from, Fragment to) {
		if (mContentFrag != to) {
			mContentFrag = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
			// A fragment is added to the frame only the first time it is displayed. After that it
			// is just shown, so its views and state persist.
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.frame_content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
		clearSelection();
	}
	
	// 按钮点击后底部图标的释放
	private void clearSelection() {
		tv_scholarly.setTextColor(getResources().getColor(R.color.darkGrey));
		tv_rank.setTextColor(getResources().getColor(R.color.darkGrey));
		tv_order.setTextColor(getResources().getColor(R.color.darkGrey));
		tv_mine.setTextColor(getResources().getColor(R.color.darkGrey));
	}
	
	/**
	 * Registers a non-forced update check. When a newer build is reported, its APK download starts
	 * at once, with no prompt inside this listener.
	 */
	private void update(){
		new PgyUpdateManager.Builder()
		  .setForced(false)                //设置是否强制提示更新
		  .setUserCanRetry(true)         //失败后是否提示重新下载
		  .setDeleteHistroyApk(false)     // 检查更新前是否删除本地历史 Apk
		  .setUpdateManagerListener(new UpdateManagerListener() {
			  @Override
		   public void onNoUpdateAvailable() {
		    //没有更新是回调此方法
		    Log.d("pgyer", "there is no new version");  }
		   @Override public void checkUpdateFailed(Exception e) {
		    //检查更新失败回调
		        Log.e("pgyer","check update failed ", e);
		    }
		   @Override public void onUpdateAvailable(AppBean appBean) {
			   Log.d("pgyer", "there is new version can updatenew versionCode is " + appBean.getVersionCode());
			   PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
		     
		   }
		}).register();
		
	}
	
	// 设置别名的回调
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
			// Code 0 marks the alias as set, so setAlias skips it on later launches. Code 6002
			// queues the same request again after 60 seconds (1000 * 60 ms). Any other code is
			// only logged and never retried.
			case 0:
				App.setJGAliasStatic(true);
				break;
			case 6002:
				logs = "由于超时未能设定别名和标签。60年代后再试一次.";
				Log.i("tag", logs);
				// 延迟 60 秒来调用 Handler 设置别名
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS,App.getNurseId()), 1000 * 60);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};
	
	
	protected static final int MSG_SET_ALIAS = 0;

	/**
	 * Runs alias requests on the thread that created the handler. msg.obj carries the nurse id
	 * string, which goes to JPush with no tags.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};
	
	
	

	@Override
	protected void onDestroy() {
		isOpen = false;
		// Dropping queued MSG_SET_ALIAS messages stops a pending 60-second retry from running
		// after the activity is destroyed.
		mHandler.removeMessages(MSG_SET_ALIAS);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("tag", "执行了onResume");
		//收到新的通知跳到我接单界面
		
		if (MainActivity.havaJGMessage) { //收到极光推送后，跳到我接单界面，然后进入未接单界面的第一个Fragment
			MainActivity.havaJGMessage = false;
			switchFragment(mContentFrag, fragmentOrder);
			clickIV(iv_order);
			tv_order.setTextColor(getResources().getColor(R.color.colorPrimary));
			mContentFrag = fragmentOrder;
			if (fragmentOrder.mViewPager!=null) {
				if (fragmentOrder.mViewPager.getCurrentItem()!=0) {
					fragmentOrder.mViewPager.setCurrentItem(0);
				}
			}
			if (fragmentOrder.fragmentReceiveOrder!=null) {
				fragmentOrder.fragmentReceiveOrder.nowNum=0;
				fragmentOrder.fragmentReceiveOrder.getOrders();
			}
		}
	}

	
}
