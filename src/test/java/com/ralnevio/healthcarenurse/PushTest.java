/*
 * Exercises the app's JPush broadcast handling and MainActivity's response to a tapped
 * notification, with the pending-orders endpoint replaced by a handler that counts its calls and
 * returns the seed's open orders. login runs before each test, registers that handler and marks
 * nurse 1 as logged in; pushMessage broadcasts a custom message and returns the notification
 * raised under the app's fixed id. Tests then fire that notification's PendingIntent and drive
 * MainActivity through its lifecycle with an ActivityController, destroying it in finally so no
 * later test inherits an open activity.
 */
package com.ralnevio.healthcarenurse;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.ui.activity.MainActivity;
import com.ralnevio.healthcarenurse.ui.fragment.order.FragmentReceiveOrder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

	/**
	 * Counts requests to the pending-orders endpoint; tests compare it before and after a
	 * notification is opened.
	 */
	private final AtomicInteger ordersAsked = new AtomicInteger();
	private Context app;

	/** Logged in as the seeded verified nurse 1; the pending-orders list answered from the seed's open orders. */
	@Before
	public void login() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Registers under the path relative to the base URL and returns only orders with both
		// orderSendState and orderSendType "0".
		backend.on(ConnUrls.GET_ORDERS.substring(backend.baseUrl().length()), p -> {
			ordersAsked.incrementAndGet();
			JsonArray open = new JsonArray();
			for (JsonElement e : backend.table("orders")) {
				JsonObject o = e.getAsJsonObject();
				if (StubBackend.str(o, "orderSendState").equals("0") && StubBackend.str(o, "orderSendType").equals("0")) {
					open.add(o);
				}
			}
			return backend.ok(open);
		});
		App.setNurseId("1");
		App.setLoginStatic(true);
		App.setDistrict("0");
		waitFor(() -> "1".equals(App.getNurseId()) && App.getLoginStatic());
	}

	private Notification pushMessage(String content) throws Exception {
		Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
		push.addCategory("com.ralnevio.healthcarenurse");
		push.putExtra("cn.jpush.android.MESSAGE", content);
		// The extra JSON names the order the push refers to.
		push.putExtra("cn.jpush.android.EXTRA", "{\"orderId\":\"1001\"}");
		app.sendBroadcast(push);
		// The notification is raised asynchronously, so this polls until it exists under the app's
		// fixed id.
		waitFor(() -> notifications().getNotification(CommNames.JG_NOTIFICATION_ID) != null);
		Notification n = notifications().getNotification(CommNames.JG_NOTIFICATION_ID);
		assertEquals(content, n.extras.getString(Notification.EXTRA_TEXT));
		return n;
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static String shownOrder(MainActivity main) {
		// Reads the order name on the card currently shown in the receive-order fragment.
		FragmentReceiveOrder grab = main.fragmentOrder.fragmentReceiveOrder;
		return ((TextView) grab.getView().findViewById(R.id.tv_order_name)).getText().toString();
	}

	@Test
	public void notificationOpenedWhileMainIsOpenGoesThroughOrderReceiverAndReloadsPendingOrders() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		try {
			waitFor(() -> "居家护理".equals(shownOrder(main)));
			// the nurse skips to the second pending order, opens the "mine" tab and leaves the app
			main.fragmentOrder.fragmentReceiveOrder.getView().findViewById(R.id.tv_cancel).performClick();
			assertEquals("术后护理", shownOrder(main));
			click(main, R.id.layout_mine);
			assertTrue(main.fragmentOrder.isHidden());
			controller.pause().stop();

			Notification n = pushMessage("您有新的订单");
			// While MainActivity is open, the notification's intent is a broadcast rather than a
			// direct activity start.
			assertTrue(shadowOf(n.contentIntent).isBroadcastIntent());
			// Recorded before sending so the later wait demands requests made after the tap.
			int asked = ordersAsked.get();
			n.contentIntent.send();
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
			// The start carries FLAG_ACTIVITY_NEW_TASK because it comes from a receiver, not from
			// an activity.
			assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

			// the app's task comes to the front: the open MainActivity resumes on the order tab's first page
			controller.restart().resume();
			assertFalse(MainActivity.havaJGMessage);
			assertFalse(main.fragmentOrder.isHidden());
			assertTrue(main.findViewById(R.id.iv_order).isSelected());
			assertEquals(0, main.fragmentOrder.mViewPager.getCurrentItem());
			// At least two fresh requests, and the first pending order is shown again rather than
			// the one skipped to earlier.
			waitFor(() -> ordersAsked.get() >= asked + 2);
			waitFor(() -> "居家护理".equals(shownOrder(main)));
		} finally {
			settle();
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void notificationOpenedWhileMainIsClosedStartsMainOnTheOrderTab() throws Exception {
		MainActivity.isOpen = false; // no MainActivity in this test (another test's may have left the flag)
		Notification n = pushMessage("您有新的订单");
		// With no MainActivity open, the notification starts the activity directly and passes the
		// message as the JGMS extra.
		assertTrue(shadowOf(n.contentIntent).isActivityIntent());
		n.contentIntent.send();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertNotNull(started.getStringExtra(CommNames.JGMS));

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, started).setup();
		MainActivity main = controller.get();
		try {
			// Starting from the notification clears it from the notification manager.
			assertNull(notifications().getNotification(CommNames.JG_NOTIFICATION_ID));
			assertTrue(main.findViewById(R.id.iv_order).isSelected());
			assertFalse(main.fragmentOrder.isHidden());
			waitFor(() -> "居家护理".equals(shownOrder(main)));
			assertTrue(ordersAsked.get() >= 1);
		} finally {
			settle();
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void mainSetsTheAliasOnceAndFindsNoUpdate() throws Exception {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits until the alias is set to the logged-in nurse's id; the update check logs that
		// there is no new version.
		waitFor(() -> App.getJGAliasStatic());
		assertEquals("1", JPushInterface.getAlias());
		assertTrue(ShadowLog.getLogsForTag("pgyer").stream().anyMatch(l -> l.msg.equals("there is no new version")));
		settle();
		first.pause().stop().destroy();

		// Clears the alias by hand; a second MainActivity leaves it null, showing the alias is set
		// only once while App's alias flag stays true.
		JPushInterface.setAliasAndTags(app, null, null, null);
		ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(JPushInterface.getAlias());
		settle();
		second.pause().stop().destroy();
	}

	@Test
	public void theOtherPushActionsOnlyLog() throws Exception {
		// Each action with the extra key it carries its payload under; all share notification id
		// 5.
		String[][] actions = {{"REGISTRATION", "cn.jpush.android.REGISTRATION_ID"}, {"NOTIFICATION_RECEIVED", "cn.jpush.android.ALERT"},
				{"NOTIFICATION_OPENED", "cn.jpush.android.ALERT"}, {"ACTION_RICHPUSH_CALLBACK", "cn.jpush.android.EXTRA"}};
		for (String[] a : actions) {
			app.sendBroadcast(new Intent("cn.jpush.android.intent." + a[0]).putExtra(a[1], "{}")
					.putExtra("cn.jpush.android.NOTIFICATION_ID", 5));
		}
		app.sendBroadcast(new Intent("cn.jpush.android.intent.CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
		shadowOf(Looper.getMainLooper()).idle();
		// These actions only write log lines: no notification is raised and no activity is
		// started.
		assertTrue(ShadowLog.getLogsForTag("tag").stream().anyMatch(l -> l.msg.equals("接收Registration Id : {}")));
		assertTrue(ShadowLog.getLogsForTag("tag").stream().anyMatch(l -> l.msg.endsWith("connected state change to true")));
		assertTrue(notifications().getAllNotifications().isEmpty());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
