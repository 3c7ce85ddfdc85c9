/*
 * Debounces contact-resync requests and runs the resync off the main thread. Each scheduling call
 * drops any pending what=1 message and posts a new one five seconds later; when it fires,
 * ContactSyncThread starts with this object. The int-returning a() rereads the address book and
 * diffs it against the cached phones. When there are additions, it queries them and merges the
 * results through the manager. It then stores the new friends, the phones and the request time.
 */
package cn.smssdk.a;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.smssdk.net.j;
import cn.smssdk.utils.SMSLog;
import cn.smssdk.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;

/* 同步通讯录的工具 */
public class h implements Handler.Callback {
	/**
	 * Overwritten on every schedule, so only the latest requestCode and callback remain when the
	 * message fires.
	 */
	int requestCode;
	Handler.Callback callback;
	/**
	 * Handler() binds to the constructing thread's Looper, so h must be built on a thread that has
	 * one.
	 */
	private Handler handler = new Handler(h.this);
	private cn.smssdk.contact.d contactReader;
	private SPHelper spHelper;
	private j netClient;
	private a manager;

	/* 初始化 */
	public h(Context context, a manager) {
		contactReader = cn.smssdk.contact.d.a(context);
		spHelper = SPHelper.getInstance(context);
		netClient = j.a(context);
		this.manager = manager;
	}

	/* 安排回调 */
	public void a(int requestCode, Handler.Callback callback) {
		handler.removeMessages(1);  // handler初始化时就传入了this,因此，在本类中的handleMessage 就是下面的
		this.requestCode = requestCode;
		this.callback = callback;
		handler.sendEmptyMessageDelayed(1, 5 * 1000);
	}

	/* 上面设置了5s钟之后，就会调用这个方法。里面单独启动一个同步线程 */
	@Override
	public boolean handleMessage(Message msg) {
		new ContactSyncThread(this).start();  // 启动一个线程 此类的构造方法传入了本对象
		// Returning false lets the Handler also run its own handleMessage, which is empty by
		// default.
		return false;
	}

	/* 重新读取通讯录，与sp中的通讯录比较，将新增号码发送至网络查询并合并为新朋友，返回新朋友数量 */
	public int a() {
		String[] contactPhones = contactReader.b();  // 这里重新获取了一把联系人信息。因为自从上次访问通讯录后就可能联系人发生了变化
		/* 获取sp中的联系人 */
		String[] spContactPhones = null;
		try {
			spContactPhones = spHelper.getBufferedContactPhones();
		} catch (Throwable t) {
			SMSLog.getInstance().w(t);
			spContactPhones = new String[0];
		}

		/* 循环读取到的通讯录，与sp中的通讯录比较，获取其中的新增号码 */
		ArrayList<String> list = new ArrayList<String>();
		// Compares by exact string equality, so the same number written differently counts as new.
		for (String contactPhone : contactPhones) {
			if (contactPhone == null) {
				continue;
			}
			boolean isNew = true;
			for (String bufferPhone : spContactPhones) {
				if (contactPhone.equals(bufferPhone)) {
					isNew = false;
					break;
				}
			}
			if (isNew) {
				list.add(contactPhone);
			}
		}

		/* 如果有新增通讯录 */
		if (list.size() > 0) {
			/* 将新增号码复制到数组 */
			String[] toPhone = new String[list.size()];
			for (int i = 0; i < toPhone.length; i++) {
				toPhone[i] = list.get(i);
			}

			/* 发送至网络查询；查询失败时不更新sp中的联系人，新增号码下次仍会查询 */
			ArrayList<HashMap<String, Object>> friendsList = null;
			try {
				friendsList = netClient.a(toPhone);
			} catch (Throwable t) {
				SMSLog.getInstance().w(t);
			}
			if (friendsList == null) {
				return 0;
			}
			/* 与本地好友合并 */
			ArrayList<HashMap<String, Object>> friends = manager.mergeNewFriends(friendsList);
			try {
				spHelper.setBufferedNewFriends(friends);
				spHelper.setBufferedContactPhones(contactPhones);  // 查询并保存新朋友之后才更新sp中的联系人
				spHelper.setRequestNewFriendsTime();
			} catch (Throwable t) {
				SMSLog.getInstance().w(t);
			}
			// The count includes earlier cached new friends, not just this query's hits.
			return friends.size();
		} else {
			try {
				// With no additions, the phone cache is still replaced, so removed contacts drop
				// out. The request time is left unchanged.
				spHelper.setBufferedContactPhones(contactPhones);  // 更新sp中的联系人
			} catch (Throwable t) {
				SMSLog.getInstance().w(t);
			}
			return 0;
		}
	}
}
