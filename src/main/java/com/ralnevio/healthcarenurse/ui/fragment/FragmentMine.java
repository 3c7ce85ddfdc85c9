/*
 * Renders the nurse's "mine" page. It fetches the profile from the server and fills the nickname,
 * sex, avatar and identity rows, and it separately checks whether the nurse has already signed in.
 * initData sets the static context before any request, because the static getNurseInfo and the
 * static handler use it for toasts, Glide and starting LoginActivity. The profile is kept in the
 * static nurseInfo and headBitmap, which the click handlers later read to open the money and
 * edit-profile screens. Sending message 1 to handler reloads the profile, and message 2 opens
 * login and finishes the host activity.
 */
package com.ralnevio.healthcarenurse.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.BaseResponseBody;
import com.ralnevio.healthcarenurse.bean.NurseInfoBase;
import com.ralnevio.healthcarenurse.bean.NurseInfoBase.NurseInfo;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.LoginActivity;
import com.ralnevio.healthcarenurse.ui.activity.MyEvaluateActivity;
import com.ralnevio.healthcarenurse.ui.activity.MyFansActivity;
import com.ralnevio.healthcarenurse.ui.activity.MyMoneyActivity;
import com.ralnevio.healthcarenurse.ui.activity.SettingActivity;
import com.ralnevio.healthcarenurse.ui.activity.UpdateInfoActivity;
import com.ralnevio.healthcarenurse.ui.fragment.base.BaseFragment;
import com.dorletor.ui.view.imageview.RoundImageView;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.log.T;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayOutputStream;

import okhttp3.Call;

public class FragmentMine extends BaseFragment implements OnClickListener{
	@ViewInject(R.id.ll_info)
	private LinearLayout ll_info;
	@ViewInject(R.id.rl_collection)
	private RelativeLayout rl_collection;
	@ViewInject(R.id.tv_coupon)
	private TextView tv_coupon;
	@ViewInject(R.id.tv_integral)
	private TextView tv_integral;
	@ViewInject(R.id.tv_mine)
	private TextView tv_mine;
	@ViewInject(R.id.tv_sign_in)
	private TextView tv_sign_in;
	/**
	 * Static so the static getNurseInfo callback and handler can write to it; each binding
	 * overwrites it with the latest fragment's view.
	 */
	@ViewInject(R.id.tv_sex)
	static TextView tv_sex;
	@ViewInject(R.id.tv_nick)
	static TextView tv_nick;
	@ViewInject(R.id.iv_icon)
	static RoundImageView iv_icon;
	@ViewInject(R.id.rl_realname_identify)
	static RelativeLayout rl_realname_identify;
	@ViewInject(R.id.rl_country_identify)
	static RelativeLayout rl_country_identify;
	@ViewInject(R.id.rl_publish)
	private RelativeLayout rl_publish;
	@ViewInject(R.id.rl_comment)
	private RelativeLayout rl_comment;
	@ViewInject(R.id.rl_follow)
	private RelativeLayout rl_follow;
	@ViewInject(R.id.rl_schedule)
	private RelativeLayout rl_schedule;
	@ViewInject(R.id.rl_fans)
	private RelativeLayout rl_fans;
	@ViewInject(R.id.rl_invite)
	private RelativeLayout rl_invite;
	@ViewInject(R.id.rl_setting)
	private RelativeLayout rl_setting;
	/**
	 * Null until a profile request succeeds; startIntent and the tv_mine click do nothing while it
	 * is null.
	 */
	static NurseInfo nurseInfo;
	/**
	 * Avatar bitmap cached by the Glide callback; startIntent compresses it into the edit-profile
	 * extras.
	 */
	static Bitmap headBitmap;
	private String blance="";
	@Override
	public View init() {
		// Inflated without a parent and passed to initViewID, which the @ViewInject fields above
		// depend on, so those fields are usable only after init has run.
		View view = View.inflate(mActivity, R.layout.fragment_mine, null);
		initViewID(this, view);
		
		return view;
	}
	/**
	 * Shared with static code, so it must be set by initData before getNurseInfo or the handler
	 * run.
	 */
	static Context context;
	@Override
	public void initData() {
		// Assigned first because getNurseInfo reads it for its toast and for Glide.
		context=getActivity();
		initView();
		// Both requests return at once and their callbacks update the views independently, so
		// neither waits for the other.
		isSignin();
		getNurseInfo();
		
		
	}
	/**
	 * Asks the server whether the nurse has signed in. Only a trimmed "no" wires tv_sign_in to
	 * onClick; any other successful reply marks it as signed in and disables clicks. With no
	 * network it shows a toast and sends nothing.
	 */
	private void isSignin() {
		if(!CommonUtils.isNetWorkConnected()){
			Toast.makeText(getActivity(), "请检查网络状况", Toast.LENGTH_SHORT).show();
			return;
		}
		String url=ConnUrls.IS_SIGNIN;
		OkHttpUtils.post()
				.url(url)
				.addParams("nurseId", App.getNurseId())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						BaseResponseBody responseBody = GsonUtil.getObject(response,
								BaseResponseBody.class);
						L.e("isSignin",response);
						if (responseBody != null) {
							if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
								if("no".equals(responseBody.getJson().trim())){
									tv_sign_in.setOnClickListener(FragmentMine.this);
								}else { //yes
									tv_sign_in.setText("已签到");
									tv_sign_in.setClickable(false);
								}
							}else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {//Not found data
								L.e("isSignin", responseBody.errorCode+"：数据库未找到数据");
							}else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {//Fail to get data,the message from server
								L.e("isSignin", responseBody.getData());
							}else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {//Server error
								L.e("isSignin", responseBody.errorCode+"：服务器异常");
							} else {
								L.e("isSignin", responseBody.errorCode+"：未知异常");
							}
						} else {
							L.e("info_error", "返回数据为空");
						}

					}
	
					@Override
					public void onError(Call call, Exception e) {
						L.e("info_error", "网络异常");
	
					}
				});
		
	}
	/**
	 * Registers this fragment on every clickable view except tv_sign_in, which only isSignin
	 * enables, after the server reports no sign-in.
	 */
	protected void initView() {
		iv_icon.setOnClickListener(this);
		ll_info.setOnClickListener(this);
		tv_mine.setOnClickListener(this);
		tv_integral.setOnClickListener(this);
		tv_coupon.setOnClickListener(this);
		rl_collection.setOnClickListener(this);
		rl_publish.setOnClickListener(this);
		rl_comment.setOnClickListener(this);
		rl_follow.setOnClickListener(this);
		rl_schedule.setOnClickListener(this);
		rl_fans.setOnClickListener(this);
		rl_invite.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
	}
	/*
	 * 页面各按钮的点击事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		// The avatar, the coupon text and the info block all open the edit-profile screen; several
		// rows only show a toast that the feature is not open yet.
		switch (v.getId()) {
		case R.id.rl_comment:
			startActivity(new Intent(getActivity(), MyEvaluateActivity.class));
			break;
		case R.id.iv_icon:
			startIntent();
		break;
		case R.id.rl_schedule:
			T.showS("该功能暂未开通");
			break;
		case R.id.tv_mine:
			// Ignored until the profile has loaded, because the balance extra comes from
			// nurseInfo.
			if(nurseInfo!=null)
			startActivity(new Intent(getActivity(), MyMoneyActivity.class).putExtra("balance", nurseInfo.getNurseBalance()));
			break;
		case R.id.tv_sign_in://签到
			signin();
			break;
		case R.id.tv_coupon:
			startIntent();
			break;
		case R.id.ll_info:
			startIntent();
			break;
		case R.id.rl_collection:
			T.showS("该功能暂未开通");
			break;
		case R.id.rl_publish:
			T.showS("该功能暂未开通");
			break;
		case R.id.rl_follow:
			T.showS("该功能暂未开通");
			break;
		case R.id.rl_fans:
			startActivity(new Intent(getActivity(), MyFansActivity.class));
			break;
		case R.id.rl_invite:
			share();
			break;
		case R.id.rl_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the edit-profile extras from nurseInfo and adds each text field only when it is
	 * non-empty, so UpdateInfoActivity must treat a missing key as blank.
	 */
	private void startIntent() {
		if(nurseInfo!=null){
			Intent intent = new Intent(getActivity(), UpdateInfoActivity.class);
			Bundle bundle = new Bundle();
	    	if(!TextUtils.isEmpty(nurseInfo.getNurseNick())){
	    		bundle.putString("nurseNick",nurseInfo.getNurseNick());
	    	}
	    	if(!TextUtils.isEmpty(nurseInfo.getNurseHeader())){
	    	    // The avatar is passed as JPEG bytes at quality 50. If the header path is set but
	    	    // Glide has not delivered the bitmap yet, headBitmap is null and an empty byte
	    	    // array is still stored under nurseHeader.
	    	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	    if(headBitmap!=null)
	    	    headBitmap.compress(CompressFormat.JPEG, 50, baos);
	    		bundle.putByteArray("nurseHeader", baos.toByteArray());
	    	}
	    	if(!TextUtils.isEmpty(nurseInfo.getNursePhone())){
	    		bundle.putString("nursePhone", nurseInfo.getNursePhone());
	    	}
	    	if(!TextUtils.isEmpty(nurseInfo.getNurseCard())){
	    		bundle.putString("nurseCard", nurseInfo.getNurseCard());
	    	}
	    	if(!TextUtils.isEmpty(nurseInfo.getNurseSex())){
	    		bundle.putString("nurseSex", nurseInfo.getNurseSex());
	    	}
	    	if(!TextUtils.isEmpty(nurseInfo.getNurseNote())){
	    		bundle.putString("nurseNote", nurseInfo.getNurseNote());
	    	}
	    	if(!TextUtils.isEmpty(nurseInfo.getNurseAddress())){
	    		bundle.putString("nurseAddress", nurseInfo.getNurseAddress());
	    	}
	    	if(!TextUtils.isEmpty(nurseInfo.getNurseGoodservice())){
	    		// Stored under the key nurseService, which differs from the getter's name.
	    		bundle.putString("nurseService", nurseInfo.getNurseGoodservice());
	    	}
		intent.putExtras(bundle);
		startActivity(intent);
		}
	}
	/**
	 * Posts the sign-in. Only an exact "yes" counts as success and disables the button; any other
	 * successful reply shows a failure toast and leaves the button tappable. Error codes are only
	 * logged, under the isSignin tag.
	 */
	private void signin() {
		if(!CommonUtils.isNetWorkConnected()){
			Toast.makeText(getActivity(), "请检查网络状况", Toast.LENGTH_SHORT).show();
			return;
		}
		String url=ConnUrls.SIGNIN;
		OkHttpUtils.post()
				.url(url)
				.addParams("nurseId", App.getNurseId())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						BaseResponseBody responseBody = GsonUtil.getObject(response,
								BaseResponseBody.class);
						L.e("isSignin",response);
						if (responseBody != null) {
							if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
								if("yes".equals(responseBody.getJson())){
									T.showS("签到成功");
									tv_sign_in.setText("已签到");
									tv_sign_in.setClickable(false);
								}else { //no
									T.showS("签到失败");
								}
							}else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {//Not found data
								L.e("isSignin", responseBody.errorCode+"：数据库未找到数据");
							}else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {//Fail to get data,the message from server
								L.e("isSignin", responseBody.getData());
							}else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {//Server error
								L.e("isSignin", responseBody.errorCode+"：服务器异常");
							} else {
								L.e("isSignin", responseBody.errorCode+"：未知异常");
							}
						} else {
							L.e("info_error", "返回数据为空");
						}

					}
	
					@Override
					public void onError(Call call, Exception e) {
						L.e("info_error", "网络异常");
	
					}
				});
		
	}
	/**
	 * Static so handler can call it without an instance, which makes it rely on the static context
	 * and views from the most recent init and initData. Latitude and longitude are sent as fixed
	 * "0" strings.
	 */
	private static void getNurseInfo() {
		if(!CommonUtils.isNetWorkConnected()){
			Toast.makeText(context, "请检查网络状况", Toast.LENGTH_SHORT).show();
			return;
		}
		String url=ConnUrls.GET_INFO_NURSE;
		OkHttpUtils.post()
				.url(url)
				.addParams("nurseid", App.getNurseId())
				.addParams("latitude", "0")
				.addParams("longitude", "0")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						NurseInfoBase responseBody = GsonUtil.getObject(response,
								NurseInfoBase.class);
						L.e("info",response);
						if (responseBody != null) {
							if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
								NurseInfo info = responseBody.getJson();
								// Stored before the views are touched, so the click handlers can
								// use the profile as soon as this callback runs.
								nurseInfo = info;
								if(!TextUtils.isEmpty(info.getNurseNick()))
								tv_nick.setText(info.getNurseNick());
								// Only the exact value "1" shows 男; an empty, null or any other
								// value shows 女.
								if(!TextUtils.isEmpty(info.getNurseSex())&&info.getNurseSex().equals("1")){
									tv_sex.setText("男");
								}else{
									tv_sex.setText("女");
								}
								// The district is pushed to App on every successful load, whatever
								// its value.
								App.setDistrict(info.getNurseDistrict());
								// Both identity rows are shown only when the district is exactly
								// "0", and hidden otherwise, including when it is empty.
								if(!TextUtils.isEmpty(info.getNurseDistrict())&&info.getNurseDistrict().equals("0")){
									rl_country_identify.setVisibility(View.VISIBLE);
									rl_realname_identify.setVisibility(View.VISIBLE);
								}else{
									rl_country_identify.setVisibility(View.GONE);
									rl_realname_identify.setVisibility(View.GONE);
								}
								 // The header path is appended to BASE_PHO_URL and loaded as a
								 // Bitmap, which reaches both the icon view and the cache.
								 Glide.with(context).load(ConnUrls.BASE_PHO_URL+info.getNurseHeader()).asBitmap().into(new SimpleTarget<Bitmap>() {
							            @Override
							            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
							             iv_icon.setImageBitmap(resource);
							            // Cached so startIntent can pass the avatar on without
							            // downloading it again.
							            headBitmap=resource;
							            }
							        });
								
							}else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {//Not found data
								L.e("info_error", responseBody.errorCode+"：数据库未找到数据");
							}else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {//Fail to get data,the message from server
								L.e("info_error", responseBody.getData());
							}else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {//Server error
								L.e("info_error", responseBody.errorCode+"：服务器异常");
							} else {
								L.e("info_error", responseBody.errorCode+"：未知异常");
							}
						} else {
							L.e("info_error", "返回数据为空");
						}

					}
	
					@Override
					public void onError(Call call, Exception e) {
						L.e("info_error", "网络异常");
	
					}
				});
		
	}
	 /**
	  * Built with the no-argument constructor, so it runs on the Looper of the thread that
	  * initializes the class. A what of 1 reloads the profile into the current static views; a
	  * what of 2 requires context to be an Activity, because it is cast to start LoginActivity and
	  * then finish.
	  */
	 public static Handler handler=new Handler(){
		 public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					getNurseInfo();
					break;
				// No break follows, so control falls into default, which does nothing.
				case 2:
					((Activity)context).startActivity(new Intent(context,LoginActivity.class));
					((Activity)context).finish();
				default:
					break;
				}

				super.handleMessage(msg);
			};
		};
	/**
	 * Opens the share sheet that invites others to join. SHARE_ADDRESS serves as the title link,
	 * the content link and the site link, and the image is fetched from SHARE_IMG_ADDRESS.
	 */
	private void share(){
		String url=ConnUrls.SHARE_ADDRESS;
			
		    // A new OnekeyShare is built on every tap, so no settings carry over from one share to
		    // the next.
		    OnekeyShare oks = new OnekeyShare();
		    //关闭sso授权
			oks.disableSSOWhenAuthorize(); 
	
			// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
			oks.setTitle("专业旅行护士");
			// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
			oks.setTitleUrl(url);
			// text是分享文本，所有平台都需要这个字段
			oks.setText("我在这里邀请你的加入");
			oks.setImageUrl(ConnUrls.SHARE_IMG_ADDRESS);// 网络图片的url
			oks.setUrl(url);
			// site是分享此内容的网站名称，仅在QQ空间使用
			oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用
			oks.setSiteUrl(url);
			// 启动分享GUI
			oks.show(getActivity());

	}

}
