// Stub: stands in for the push service's JPushInterface (cn.jpush.android.api, not served by any registry).
// There is no push server here: setAliasAndTags keeps the alias and answers the callback with code 0
// on the main thread; init, onResume and onPause have nothing to connect or count.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

	private static final String TAG = "JPushInterface";
	private static boolean debugMode;
	private static String alias;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		if (debugMode) {
			Log.d(TAG, "init: no push server, messages come only as local broadcasts");
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags,
			final TagAliasCallback callback) {
		alias = newAlias;
		if (debugMode) {
			Log.d(TAG, "alias set: " + newAlias);
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, newAlias, newTags);
				}
			});
		}
	}

	/** The alias last set, or null. */
	public static String getAlias() {
		return alias;
	}
}
