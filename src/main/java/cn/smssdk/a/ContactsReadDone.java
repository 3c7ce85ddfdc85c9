package cn.smssdk.a;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.utils.SMSLog;

/** 通讯录读取完成：取出读到并缓存的号码，交给回调 */
class ContactsReadDone implements Runnable {
	private a a;
	private Message b;
	private Handler.Callback c;

	ContactsReadDone(a manager, Message msg, Handler.Callback callback) {
		this.a = manager;
		this.b = msg;
		this.c = callback;
	}

	@Override
	public void run() {
		try {
			b.obj = a.spHelper.getBufferedContactPhones();
		} catch (Throwable t) {
			SMSLog.getInstance().w(t);
			b.obj = new String[0];
		}
		c.handleMessage(b);
	}
}
