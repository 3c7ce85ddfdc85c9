// Stub: stands in for the update and crash service's PgyCrashManager (com.pgyersdk, not served by any registry).
// There is no crash server here: register() logs an uncaught exception and hands it on to the handler before it.
package com.pgyersdk.crash;

import android.util.Log;

public class PgyCrashManager {

	private PgyCrashManager() {
	}

	public static void register() {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				Log.e("PgyCrashManager", "crash in " + thread.getName(), e);
				if (previous != null) {
					previous.uncaughtException(thread, e);
				}
			}
		});
	}
}
