// Stub: stands in for the SMS SDK's contact reader cn.smssdk.contact.d (the SDK is not served by any registry).
// Only the members cn.smssdk.a calls: a(Context) gives the reader, b() reads the phone numbers from the
// device's contacts through ContactsContract, a(Runnable, Runnable) reads them on a worker thread, keeps them
// as SPHelper's buffered contact phones and runs the first Runnable, or the second if reading failed.
package cn.smssdk.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import cn.smssdk.utils.SMSLog;
import cn.smssdk.utils.SPHelper;

import java.util.ArrayList;

public class d {
	private static d instance;
	private Context context;

	private d(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized d a(Context context) {
		if (instance == null) {
			instance = new d(context);
		}
		return instance;
	}

	/** 读取通讯录中的全部号码（去掉空格和连字符） */
	public String[] b() {
		ArrayList<String> phones = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String number = cursor.getString(0);
					if (number != null) {
						number = number.replaceAll("[\\s-]", "");
						if (number.length() > 0 && !phones.contains(number)) {
							phones.add(number);
						}
					}
				}
			} finally {
				cursor.close();
			}
		}
		return phones.toArray(new String[phones.size()]);
	}

	/** 在子线程读取通讯录，存入缓存后执行 onRead；读取失败执行 onError */
	public void a(final Runnable onRead, final Runnable onError) {
		new Thread() {
			@Override
			public void run() {
				try {
					SPHelper.getInstance(context).setBufferedContactPhones(b());
				} catch (Throwable t) {
					SMSLog.getInstance().w(t);
					onError.run();
					return;
				}
				onRead.run();
			}
		}.start();
	}
}
