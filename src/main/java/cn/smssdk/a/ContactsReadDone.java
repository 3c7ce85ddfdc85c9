package cn.smssdk.a;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.utils.SMSLog;

/** 通讯录读取完成：取出读到并缓存的号码，交给回调 */
class ContactsReadDone implements Runnable {
	private a manager;
	private Message msg;
	private Handler.Callback callback;

	ContactsReadDone(a manager, Message msg, Handler.Callback callback) {
		this.manager = manager;
		this.msg = msg;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			msg.obj = manager.spHelper.getBufferedContactPhones();
		} catch (Throwable t) {
			SMSLog.getInstance().w(t);
			msg.obj = new String[0];
		}
		callback.handleMessage(msg);
	}
}
