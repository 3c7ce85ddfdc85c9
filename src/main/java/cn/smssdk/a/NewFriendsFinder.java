package cn.smssdk.a;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.utils.SMSLog;

import java.util.ArrayList;
import java.util.HashMap;

/** 发现新朋友：收到通讯录号码后查询网络，合并为新朋友并缓存，回调新朋友数量 */
class NewFriendsFinder implements Handler.Callback {
	private a manager;
	private Handler.Callback callback;

	NewFriendsFinder(a manager, Handler.Callback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public boolean handleMessage(Message msg) {
		final String[] phones = (String[]) msg.obj;
		// 缓存命中时在调用者线程回调，网络请求放到子线程
		new Thread() {
			@Override
			public void run() {
				ArrayList<HashMap<String, Object>> friendsList = new ArrayList<HashMap<String, Object>>();
				if ((phones != null) && (phones.length > 0)) {
					friendsList = manager.netClient.a(phones);
				}
				ArrayList<HashMap<String, Object>> friends = manager.mergeNewFriends(friendsList != null ? friendsList
						: new ArrayList<HashMap<String, Object>>());
				try {
					manager.spHelper.setBufferedNewFriends(friends);
					if (friendsList != null) {  // 查询失败时不记录请求时间，下次仍会查询
						manager.spHelper.setRequestNewFriendsTime();
					}
				} catch (Throwable t) {
					SMSLog.getInstance().w(t);
				}
				Message result = new Message();
				result.what = 1;
				result.obj = friends.size();
				callback.handleMessage(result);
			}
		}.start();
		return false;
	}
}
