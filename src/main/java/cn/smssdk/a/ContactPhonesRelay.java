package cn.smssdk.a;

import android.os.Handler;
import android.os.Message;

/** 把加载出的通讯录号码（msg.obj，String[]）交给 a.b(Handler.Callback) 的调用者 */
class ContactPhonesRelay implements Handler.Callback {
	private Handler.Callback callback;

	ContactPhonesRelay(a manager, Handler.Callback callback) {
		this.callback = callback;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return callback.handleMessage(msg);
	}
}
