/*
 * Receives the push SDK's broadcasts, logs every intent's extras, then branches on the action
 * string. Only a custom message leads to further work: its text is posted as an app notification.
 * The notification's tap target depends on whether MainActivity.isOpen is set at posting time:
 * either a broadcast to OrderReceiver or a direct start of MainActivity. Registration,
 * notification, open, rich-push and connection actions are only logged.
 */
package com.ralnevio.healthcarenurse.receive;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralnevio.healthcarenurse.CommNames;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.ui.activity.MainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {
	private static final String TAG = "tag";
	
    @Override
	public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The dump is built for every action before any branch runs, so all extras are logged
        // whichever branch handles the intent.
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "接收Registration Id : " + regId);
                        
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接收到推送下来的自定义消息");
            String content = bundle.getString("cn.jpush.android.MESSAGE");
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Log.i(TAG, "收到了自定义的消息内容>:"+content);
            Log.i(TAG, "收到了自定义消息@@消息extra是:"+extra);
            // Only this branch posts a notification from the app; the extra JSON is logged but not
            // passed on, so the notification carries just the message text.
            startNotification(context,content);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);
        	String content = bundle.getString("cn.jpush.android.ALERT");
            Log.i(TAG, "收到的消息内容>:"+content);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        	
        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
        	boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        	Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
        	Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
	}

	// 打印所有的 intent extra 数据
	@SuppressLint("NewApi")
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key is read with the getter matching its stored type, because Bundle.getString
		// returns null for a value that is not a String; the notification id is an int and the
		// connection flag a boolean.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else if(key.equals("cn.jpush.android.EXTRA")){
				// An empty extra is skipped with a log line instead of being fed to the JSON
				// parser.
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();
					
					// Each top-level JSON field becomes its own line under the EXTRA key; for
					// {"a":"1","b":2} the output gains "key:cn.jpush.android.EXTRA, value: [a -
					// 1]" and "... [b - 2]", since optString turns non-string values into text.
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed JSON only drops the EXTRA lines; other keys are still printed.
					Log.e(TAG, "Get message extra JSON error!");
				}
				
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	
	private void startNotification(Context context,String content) {
		Log.i(TAG, "开启自定义通知");
		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentText(content);
		builder.setContentTitle(context.getResources().getString(R.string.app_name));
		builder.setWhen(System.currentTimeMillis());
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setAutoCancel(true);
		// The tap target is fixed when the notification is posted: if MainActivity was open then,
		// tapping broadcasts to OrderReceiver, which sets MainActivity.havaJGMessage before
		// starting the activity; otherwise the activity is started directly.
		if (MainActivity.isOpen) {
			Intent clickIntent = new Intent(context, OrderReceiver.class);
			clickIntent.putExtra(CommNames.JGMS, "通过广播得到的content");
			// Request code 0 with FLAG_UPDATE_CURRENT makes every new notification reuse the same
			// PendingIntent and replace its extras.
			PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(contentIntent);
		} else {
			Intent intent = new Intent(context, MainActivity.class);
			// NEW_TASK is needed because the start comes from a receiver context rather than an
			// activity; CLEAR_TOP drops activities above an existing MainActivity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(CommNames.JGMS, "重新打开软件得到的content");
			PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pi);
		}
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed id means each new custom message replaces the previous notification instead of
		// stacking.
		nm.notify(CommNames.JG_NOTIFICATION_ID, builder.getNotification());
	}
}
