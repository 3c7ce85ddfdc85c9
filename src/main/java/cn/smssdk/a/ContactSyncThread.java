package cn.smssdk.a;

import android.os.Message;

/** 同步通讯录的线程：执行 h.a()，以请求码和新朋友数量回调 */
class ContactSyncThread extends Thread {
	private h syncer;

	ContactSyncThread(h syncer) {
		this.syncer = syncer;
	}

	@Override
	public void run() {
		int count = syncer.a();
		Message msg = new Message();
		msg.what = syncer.requestCode;
		msg.obj = count;
		syncer.callback.handleMessage(msg);
	}
}
