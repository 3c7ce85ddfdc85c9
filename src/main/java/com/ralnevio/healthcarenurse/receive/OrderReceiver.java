/*
 * Handles the broadcast sent when a custom-message notification posted while MainActivity was open
 * is tapped. It logs the CommNames.JGMS extra, sets MainActivity.havaJGMessage, then retargets the
 * incoming intent, extras included, at MainActivity.
 */
package com.ralnevio.healthcarenurse.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralnevio.healthcarenurse.CommNames;
import com.ralnevio.healthcarenurse.ui.activity.MainActivity;

public class OrderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String jgMS = intent.getExtras().getString(CommNames.JGMS);
		
		Log.i("tag", "收到广播,内容="+jgMS+",广播context为:"+context);
		MainActivity.havaJGMessage = true;
		// NEW_TASK is required to start an activity from a receiver context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, MainActivity.class);
		context.startActivity(intent);
	}

}
