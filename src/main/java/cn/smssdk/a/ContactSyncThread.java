package cn.smssdk.a;

import android.os.Message;

/** 同步通讯录的线程：执行 h.a()，以请求码和新朋友数量回调 */
class ContactSyncThread extends Thread {
	private h a;

	ContactSyncThread(h syncer) {
		this.a = syncer;
	}

	@Override
	public void run() {
		int count = a.a();
		Message msg = new Message();
		msg.what = a.f;
		msg.obj = count;
		a.g.handleMessage(msg);
	}
}
