// Stub: stands in for the SMS SDK's logger cn.smssdk.utils.SMSLog (the SDK is not served by any registry).
// Only the members this tree calls: getInstance() and w(Throwable), which writes to android.util.Log.
package cn.smssdk.utils;

import android.util.Log;

public class SMSLog {
	private static SMSLog instance;

	public static synchronized SMSLog getInstance() {
		if (instance == null) {
			instance = new SMSLog();
		}
		return instance;
	}

	public void w(Throwable t) {
		Log.w("SMSSDK", t);
	}
}
