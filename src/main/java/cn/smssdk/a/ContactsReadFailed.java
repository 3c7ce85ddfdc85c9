package cn.smssdk.a;

import android.os.Handler;
import android.os.Message;

/** 通讯录读取失败：以空号码列表回调 */
class ContactsReadFailed implements Runnable {
	private Handler.Callback a;
	private Message b;

	ContactsReadFailed(a manager, Handler.Callback callback, Message msg) {
		this.a = callback;
		this.b = msg;
	}

	@Override
	public void run() {
		b.obj = new String[0];
		a.handleMessage(b);
	}
}
