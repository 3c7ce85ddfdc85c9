/*
 * Initialises the third-party libraries once per process in onCreate. It also exposes static
 * access to the app object and to per-user values kept in SharedPreferences. onCreate stores this
 * as the global instance first, because MobSDK and the gallery setup read it back through
 * getInstance(). Every getter and setter goes through the single SharedPreferencesUtil created in
 * onCreate and is keyed by CommNames constants. Calling one before onCreate therefore throws a
 * NullPointerException on the null spUtils.
 */
package com.ralnevio.healthcarenurse;

import android.app.Application;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.jpush.android.api.JPushInterface;

import com.ralnevio.healthcarenurse.ui.cusview.PicImageLoader;
import com.dorletor.ArtJsj;
import com.dorletor.utils.dao.sp.SharedPreferencesUtil;
import com.mob.MobSDK;
import com.pgyersdk.crash.PgyCrashManager;

/**
 * 完成初始化相关
 * 
 */

public class App extends Application {

	/**
	 * 全局应用上下文
	 */
	private static App instance;

	/**
	 * SharedPreferences工具类实例
	 */
	private static SharedPreferencesUtil spUtils;

	private ThemeConfig theme;
	private CoreConfig coreConfig;
	private FunctionConfig functionConfig;
	private ImageLoader imageloader;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		ArtJsj.init(instance);

		spUtils = new SharedPreferencesUtil(instance.getResources().getString(R.string.app_name));

		PgyCrashManager.register();

		//MobSDK初始化
		MobSDK.init(App.getInstance());

		theme = new ThemeConfig.Builder().build();
		functionConfig = new FunctionConfig.Builder().setEnableCamera(true)
				.setEnablePreview(true).build();
		imageloader = new PicImageLoader();
		// Gallery debug logging follows BuildConfig.DEBUG, while push debug mode below is always
		// on.
		coreConfig = new CoreConfig.Builder(App.getInstance(), imageloader, theme).setDebug(BuildConfig.DEBUG).setFunctionConfig(functionConfig).build();

		// Must come after coreConfig is built, which in turn needs the theme, function config and
		// PicImageLoader created just above.
		GalleryFinal.init(coreConfig);

		//极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	public static App getInstance() {
		return instance;
	}

	public static SharedPreferencesUtil getSPUtils() {
		return spUtils;
	}

	/**
	 * Each accessor reads or writes one CommNames key through getSPUtils(). This class caches
	 * nothing, so every call goes to the preferences store.
	 */
	public static String getNurseId(){
		return getSPUtils().getString(CommNames.USER_ID);
	}

	public static void setNurseId(String nurseId){
		getSPUtils().putValues(CommNames.USER_ID,nurseId);
	}

	public static String getUserName(){
		return getSPUtils().getString(CommNames.USER_NAME);
	}

	public static void setUserName(String username){
		getSPUtils().putValues(CommNames.USER_NAME,username);
	}

	public static String getDistrict(){
		return getSPUtils().getString(CommNames.DISTRICT);
	}

	public static void setDistrict(String district){
		getSPUtils().putValues(CommNames.DISTRICT,district);
	}

	public static boolean getLoginStatic(){
		return getSPUtils().getBoolean(CommNames.LOGIN_STATIC);
	}

	public static void setLoginStatic(boolean val){
		getSPUtils().putValues(CommNames.LOGIN_STATIC,val);
	}

	public static boolean getJGAliasStatic(){
		return getSPUtils().getBoolean(CommNames.ALIAS_STATIC);
	}

	public static void setJGAliasStatic(boolean val){
		getSPUtils().putValues(CommNames.ALIAS_STATIC,val);
	}

	public static String getAlipay(){
		return getSPUtils().getString(CommNames.ALIPAY);
	}

	public static void setAlipay(String ali){
		getSPUtils().putValues(CommNames.ALIPAY,ali);
	}

	public static String getPayPwd(){
		return getSPUtils().getString(CommNames.PAY_PWD);
	}

	public static void setPayPwd(String pwd){
		getSPUtils().putValues(CommNames.PAY_PWD,pwd);
	}

	public static String getDoingNum(){
		return getSPUtils().getString(CommNames.DOING_ORDER_NUM);
	}

	public static void setDoingNum(String num){
		getSPUtils().putValues(CommNames.DOING_ORDER_NUM,num);
	}
}
