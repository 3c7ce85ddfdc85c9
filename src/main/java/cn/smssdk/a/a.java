/*
 * Finds new friends and loads contact phones by combining a network client, a preferences cache
 * and a contact reader, all obtained once in the private constructor. Callers get the single
 * instance through a(Context). A new-friends request goes to the network at most once per calendar
 * day; on other calls it reports the cached count. Phone loading prefers the cached list and reads
 * the address book only when that list is missing. mergeNewFriends is shared with h, which runs a
 * delayed background resync.
 */
package cn.smssdk.a;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.smssdk.net.j;
import cn.smssdk.utils.SMSLog;
import cn.smssdk.utils.SPHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** 执行好友相关的操作管理者 */
public final class a {

	private static a instance;
	j netClient;
	SPHelper spHelper;
	private h contactSyncer; //通讯录自动更新的处理者
	cn.smssdk.contact.d contactReader;

	/** 获得该类的惟一实例，用于调用 */
	public static a a(Context context) {
		// Created on the first call and kept for the process, so the Context passed to later calls
		// is ignored.
		if (instance == null) {
			instance = new a(context);
		}
		return instance;
	}

	/** 初始化网络接口、缓存、通讯录同步及通讯录读取 */
	private a(Context context) {
		netClient = j.a(context);
		spHelper = SPHelper.getInstance(context);
		// h's constructor only stores this reference, so passing the object before its constructor
		// finishes is fine as long as h does not call back here yet.
		contactSyncer = new h(context, this);
		contactReader = cn.smssdk.contact.d.a(context);
	}

	public void a(String serverUrl, String appKey,
			String secretKey, String appUid, String phones) {
		netClient.a(serverUrl, appKey, secretKey, appUid, phones);
	}

	/**
	 * 发现新朋友
	 * 
	 * @param callback 处理返回的操作
	 */
	public void a(Handler.Callback callback) {
		// On a day not yet requested, the phones go to NewFriendsFinder. Otherwise the callback
		// runs right away on the calling thread, with what=1 and the cached new-friend count.
		if (notRequestedToday()) {
			loadContactPhones(new NewFriendsFinder(this, callback));
		} else {
			Message msg = new Message();
			msg.what = 1;
			try {
				msg.obj = spHelper.getBufferedNewFriends().size();
			} catch (Throwable t) {
				SMSLog.getInstance().w(t);
				// A failed cache read still answers the callback, with a count of 0.
				msg.obj = 0;
			}
			callback.handleMessage(msg);
		}
	}

	/** 判断今天是否还未请求过新朋友列表 */
	private boolean notRequestedToday() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Compares year, month and day in the default time zone. A last request at 23:50 and a
		// call at 00:10 the next day returns true, though only 20 minutes passed.
		calendar.setTimeInMillis(spHelper.getLastRequestNewFriendsTime());
		int bufferYear = calendar.get(Calendar.YEAR);
		int bufferMonth = calendar.get(Calendar.MONTH);
		int bufferDat = calendar.get(Calendar.DAY_OF_MONTH);

		return (currentYear != bufferYear) || (currentMonth != bufferMonth)
				|| (currentDay != bufferDat);
	}

	/** 合并新的朋友列表和本地的朋友列表 */
	protected ArrayList<HashMap<String, Object>> mergeNewFriends(
			ArrayList<HashMap<String, Object>> friendsList) {
		// 本地已有的好友列表
		ArrayList<HashMap<String, Object>> bufferFriendsList = null;
		try {
			bufferFriendsList = spHelper.getBufferedFriends();
		} catch (Throwable t) {
			SMSLog.getInstance().w(t);
			bufferFriendsList = new ArrayList<HashMap<String, Object>>();
		}
		// Keyed by phone, so a later put for the same number replaces the earlier entry.
		HashMap<Object, HashMap<String, Object>> dataHash = new HashMap<Object, HashMap<String, Object>>();

		// 跳过本地好友列表中已有的号码
		for (HashMap<String, Object> friend : friendsList) {
			Object phoneObj = friend.get("phone");
			boolean add = true;
			if (phoneObj == null) {
				continue;
			}

			// A server result is dropped when its phone already appears among the cached friends.
			// Results without a phone are skipped entirely.
			for (HashMap<String, Object> buffer : bufferFriendsList) {
				if (phoneObj.equals(buffer.get("phone"))) {
					add = false;
					break;
				}
			}
			if (add) {
				dataHash.put(phoneObj, friend);
			}
		}

		// 合并本地缓存的新朋友，按号码去重
		ArrayList<HashMap<String, Object>> bufferNewFriendsList = null;
		try {
			bufferNewFriendsList = spHelper.getBufferedNewFriends();
		} catch (Throwable t) {
			SMSLog.getInstance().w(t);
			bufferNewFriendsList = new ArrayList<HashMap<String, Object>>();
		}
		// Cached new friends are added after the server results, so the cached entry wins for a
		// number in both. For example, server A and B with cached friend B and cached new friend
		// A' gives just A'.
		for (HashMap<String, Object> friend : bufferNewFriendsList) {
			Object phoneObj = friend.get("phone");
			if (phoneObj == null) {
				continue;
			}
			dataHash.put(phoneObj, friend);
		}

		ArrayList<HashMap<String, Object>> mergerNewFriendsList = new ArrayList<HashMap<String, Object>>();
		Set<Map.Entry<Object, HashMap<String, Object>>> sets = dataHash.entrySet();
		// Output order follows HashMap iteration, not the input order.
		for (Map.Entry<Object, HashMap<String, Object>> entry : sets) {
			mergerNewFriendsList.add(entry.getValue()); 
		}
		return mergerNewFriendsList;
	}

	/* 加载通讯录号码并交由回调处理 */
	public void b(Handler.Callback callback) {
		// Unlike the new-friends path, this has no daily limit.
		loadContactPhones(new ContactPhonesRelay(this, callback));
	}

	/**
	 * 延迟5秒同步通讯录，重复调用会取消之前尚未执行的同步
	 */
	public void a(int requestCode, Handler.Callback callback) {
		contactSyncer.a(requestCode, callback);
	}

	/* 优先使用缓存的通讯录号码，否则重新读取通讯录 */
	private void loadContactPhones(final Handler.Callback callback) {
		final Message msg = new Message();
		String[] contactsList = null; //联系人列表
		try {
			contactsList = spHelper.getBufferedContactPhones();
		} catch (Throwable t) {
			SMSLog.getInstance().w(t);
		}
		// A cache that is empty or fails to read is treated as missing, so the contact reader is
		// used instead.
		if ((contactsList != null) && (contactsList.length > 0)) {
			msg.obj = contactsList;
			callback.handleMessage(msg);  // 加载出来了。传给callback
		} else {
			contactReader.a(
					new ContactsReadDone(this, msg, callback),
					new ContactsReadFailed(this, callback, msg));
		}
	}
}
