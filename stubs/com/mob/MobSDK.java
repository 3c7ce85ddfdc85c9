// Stub: stands in for the share service's MobSDK (com.mob, not served by any registry).
// There is no share server here; init keeps the application context. Sharing goes through OnekeyShare.
package com.mob;

import android.content.Context;

public class MobSDK {

	private static Context context;

	private MobSDK() {
	}

	public static void init(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}
}
