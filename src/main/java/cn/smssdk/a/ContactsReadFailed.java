package cn.smssdk.a;

import android.os.Handler;
import android.os.Message;

/** 通讯录读取失败：以空号码列表回调 */
class ContactsReadFailed implements Runnable {
	private Handler.Callback callback;
	private Message msg;

	ContactsReadFailed(a manager, Handler.Callback callback, Message msg) {
		this.callback = callback;
		this.msg = msg;
	}

	@Override
	public void run() {
		msg.obj = new String[0];
		callback.handleMessage(msg);
	}
}
