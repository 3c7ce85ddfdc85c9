/*
 * Drives the logged-in app through Robolectric against the seeded stub backend and checks its
 * screens against the backend's tables. Each test calls login, which types credentials into
 * LoginActivity and builds MainActivity from the intent it starts. The order tab's receive card,
 * ongoing list and completed list are reached through main.fragmentOrder. Activities they start
 * are opened from the captured intents with open. Tests edit backend rows before or during a run,
 * always inside synchronized (backend), and read results back with state, field and time. The UI
 * helpers idle the main looper after each action, so posted work has run before the next check.
 */
package com.ralnevio.healthcarenurse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.ralnevio.healthcarenurse.ui.activity.CheckBillActivity;
import com.ralnevio.healthcarenurse.ui.activity.EvaluateActivity;
import com.ralnevio.healthcarenurse.ui.activity.LoginActivity;
import com.ralnevio.healthcarenurse.ui.activity.MainActivity;
import com.ralnevio.healthcarenurse.ui.activity.NurseReportActivity;
import com.ralnevio.healthcarenurse.ui.activity.NurseReportInfoActivity;
import com.ralnevio.healthcarenurse.ui.activity.OrderDetailActivity;
import com.ralnevio.healthcarenurse.ui.activity.OrderLocationActivity;
import com.ralnevio.healthcarenurse.ui.activity.PatientDetailActivity;
import com.ralnevio.healthcarenurse.ui.cusview.MyLineView;
import com.ralnevio.healthcarenurse.ui.fragment.FragmentOrder;
import com.ralnevio.healthcarenurse.ui.fragment.order.FragmentComplete;
import com.ralnevio.healthcarenurse.ui.fragment.order.FragmentDoing;
import com.dorletor.ui.view.viewpager.photoviewpager.ViewPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order tab and the screens it opens, logged in from the launcher as the seeded verified nurse 1. */
public class OrdersTest extends AppTest {

	/**
	 * Set by login; controller drives that same MainActivity through pause, resume, recreate and
	 * destroy.
	 */
	private MainActivity main;
	private ActivityController<MainActivity> controller;

	@Before
	public void resetStatics() throws Exception {
		// the tab's statics outlive the app between tests; a fresh process starts them at 0
		FragmentOrder.currentPage = 0;
		// pageNow is reset by reflection since it is not reachable directly; the null receiver
		// targets the static field.
		Field pageNow = FragmentComplete.class.getDeclaredField("pageNow");
		pageNow.setAccessible(true);
		pageNow.setInt(null, 0);
	}

	/** Logs in from the launcher; the app's double-click guard drops a login tap within 800 ms of the last one. */
	private void login() throws Exception {
		// 900 ms clears the 800 ms guard left by an earlier login tap in the same JVM.
		Thread.sleep(900);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_input_phone, "13800000001");
		type(login, R.id.et_input_pwd, "123456");
		click(login, R.id.btn_login);
		// Waits for both the started activity's intent and the stored nurse id 1, so MainActivity
		// starts with the login already recorded.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null && "1".equals(App.getNurseId()));
		// next pops the intent LoginActivity started, so MainActivity is built with whatever
		// extras it carries.
		controller = Robolectric.buildActivity(MainActivity.class, next(login, MainActivity.class)).setup();
		main = controller.get();
	}

	private static Intent next(Activity from, Class<?> cls) {
		// getNextStartedActivity removes the intent it returns, so consecutive calls see
		// consecutive starts and no start is seen twice.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private View card() {
		// Read through main on each call, so after main is reassigned on recreate the new
		// activity's views are used.
		return main.fragmentOrder.fragmentReceiveOrder.getView();
	}

	private View tabs() {
		return main.fragmentOrder.getView();
	}

	private <T extends Fragment> T page(Class<T> cls) {
		// Returns the first child fragment of the order tab that is an instance of cls; an absent
		// page fails the test with the class's simple name.
		for (Fragment f : main.fragmentOrder.getChildFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
		}
		throw new AssertionError(cls.getSimpleName());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void tap(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView list(Class<? extends Fragment> page, int id) {
		return (ListView) page(page).getView().findViewById(id);
	}

	/** The list's row at that position, laid out tall enough to show every row. */
	private static View rowAt(AbsListView list, int position) {
		// Idling first applies pending adapter updates; the exact 480 by 8000 layout makes every
		// row a child, so position 3 with first visible position 0 is child 3.
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Checks the latest dialog's message and presses its confirm button. */
	private static void confirm(String message) {
		// The cast fails unless the latest dialog is a support-library AlertDialog; the idle after
		// the click runs what the confirm button posted.
		android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean shows(View v, String text) {
		// Walks the whole tree regardless of visibility and matches a TextView whose full text
		// equals the string; view in AppTest, by contrast, skips hidden views.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private String field(String table, String key, String value, String field) {
		// Held under the backend's monitor, as every table access in this class is, keeping the
		// read apart from other code that locks the same object.
		synchronized (backend) {
			return backend.find(table, key, value).get(field).getAsString();
		}
	}

	private String time(String orderId, String field) {
		// The field holds epoch milliseconds as a string; formatting it as yyyy-MM-dd HH:mm in the
		// default zone gives the text the rows are expected to show.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(field("orders", "orderSendId", orderId, field))));
	}

	private String state(String orderId) {
		synchronized (backend) {
			return backend.find("orders", "orderSendId", orderId).get("orderReceivestate").getAsString();
		}
	}

	private String http(String url, String... form) throws Exception {
		// Form arguments are name, value pairs: ("nurseId", "3", "orderSendId", "1001") becomes
		// nurseId=3&orderSendId=1001, with values URL-encoded and names sent as given. With no
		// pairs the request is a GET; writing a body makes it a POST. An odd count reads past the
		// array and throws.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form.length > 0) {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < form.length; i += 2) {
				body.append(i > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
			}
			c.setDoOutput(true);
			c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			// read returns -1 at end of stream, which ends the copy.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void switchShowsTheStoredStateAndTheServerKeepsIt() throws Exception {
		synchronized (backend) {
			// Nurse 1's stored receiver state is set to 1 before login, so the first screen shows
			// it.
			backend.find("nurses", "nurseId", "1").addProperty("nurseReceiverState", "1");
		}
		login();
		waitFor(() -> text(tabs(), R.id.tv_open).equals("关闭接单"));
		assertEquals(View.VISIBLE, tabs().findViewById(R.id.iv_switch_close).getVisibility());
		// Each switch tap is checked twice: the label once its reply lands, then the value stored
		// on the server.
		tap(tabs(), R.id.iv_switch_close);
		waitFor(() -> text(tabs(), R.id.tv_open).equals("接单中"));
		assertEquals(View.GONE, tabs().findViewById(R.id.iv_switch_close).getVisibility());
		synchronized (backend) {
			assertEquals("0", backend.find("nurses", "nurseId", "1").get("nurseReceiverState").getAsString());
		}
		tap(tabs(), R.id.iv_switch_open);
		waitFor(() -> text(tabs(), R.id.tv_open).equals("关闭接单"));
		synchronized (backend) {
			assertEquals("1", backend.find("nurses", "nurseId", "1").get("nurseReceiverState").getAsString());
		}
		// a nurse not taking orders is offered none
		main.fragmentOrder.fragmentReceiveOrder.getOrders();
		// The fetch just made is expected to end in the no-orders toast with the card left
		// INVISIBLE.
		waitFor(() -> "没有可接取订单了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.INVISIBLE, card().findViewById(R.id.rl_receive_order).getVisibility());

		// leaving the screen before the switch's reply lands
		settle();
		// settle first so no earlier reply is pending, then click and destroy at once; the server
		// still ends at 0, so the request completes though its screen is gone.
		tabs().findViewById(R.id.iv_switch_close).performClick();
		controller.pause().stop().destroy();
		settle();
		synchronized (backend) {
			assertEquals("0", backend.find("nurses", "nurseId", "1").get("nurseReceiverState").getAsString());
		}
	}

	@Test
	public void newOrdersAreShownSkippedAndAccepted() throws Exception {
		login();
		waitFor(() -> card().findViewById(R.id.rl_receive_order).getVisibility() == View.VISIBLE);
		assertEquals("居家护理", text(card(), R.id.tv_order_name));
		assertEquals("￥220.00", text(card(), R.id.tv_money_num));
		assertEquals("张奶奶", text(card(), R.id.tv_patient_name));
		assertEquals("北京市东城区景山前街4号", text(card(), R.id.tv_adress));
		assertTrue(text(card(), R.id.tv_timer).matches("[45]:\\d+"));

		// accepting shows the order that moved into its place, 1002, and moves 1001 to ongoing
		tap(card(), R.id.tv_receive_order);
		// Accepting 1001 puts 1002 on the card, stores state 0 for 1001 and raises the ongoing
		// count to 5.
		waitFor(() -> text(card(), R.id.tv_order_name).equals("术后护理"));
		assertEquals("接取订单成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0", state("1001"));
		waitFor(() -> text(tabs(), R.id.tv_num_doing).equals("5"));
		// Another nurse accepting the same order directly is refused with errorCode 400.
		assertTrue(http(backend.baseUrl() + "orderReceiver/orderReceiver.action", "nurseId", "3", "orderSendId", "1001")
				.contains("\"errorCode\":400"));

		// skipping leads to 1003, exclusive to this nurse: the full-screen offer
		tap(card(), R.id.tv_cancel);
		// Skipping 1002 brings up 1003 in a popup while the card turns GONE.
		PopupWindow offer = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(offer.isShowing());
		assertEquals("儿童护理:小儿雾化", text(offer.getContentView(), R.id.tv_order_name));
		assertEquals(View.GONE, card().findViewById(R.id.rl_receive_order).getVisibility());
		tap(offer.getContentView(), R.id.tv_receive_order);
		// Taking the offer stores state 0 for 1003, closes the popup and brings the card back
		// showing 1002.
		waitFor(() -> "0".equals(state("1003")) && !offer.isShowing()
				&& card().findViewById(R.id.rl_receive_order).getVisibility() == View.VISIBLE);
		assertEquals("术后护理", text(card(), R.id.tv_order_name));

		// taking the last one leaves none: the card hides
		tap(card(), R.id.tv_receive_order);
		waitFor(() -> "没有可接取订单了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", state("1002"));
		assertEquals(View.GONE, card().findViewById(R.id.rl_receive_order).getVisibility());
		assertEquals(View.VISIBLE, card().findViewById(R.id.iv_no_data).getVisibility());

		// with more than a page (10) open, skipping past a page's last order shows the next page's, and past that the first
		synchronized (backend) {
			// Adds eleven copies of 1002 as open, unassigned orders 2001 to 2011, so with pages of
			// 10 the first page holds 加单1 to 加单10 and the second holds 加单11.
			for (int i = 1; i <= 11; i++) {
				JsonObject order = backend.find("orders", "orderSendId", "1002").deepCopy();
				order.addProperty("orderSendId", String.valueOf(2000 + i));
				order.addProperty("orderSendServicecontent", "加单" + i + ":换药");
				order.addProperty("orderSendState", "0");
				order.addProperty("orderNurseid", "");
				order.addProperty("orderReceivestate", "");
				backend.table("orders").add(order);
			}
		}
		// Pausing and resuming is followed by a wait for 加单1, the first added order, on the card.
		controller.pause().resume();
		waitFor(() -> text(card(), R.id.tv_order_name).equals("加单1"));
		// Nine skips walk from 加单1 to 加单10; the tenth passes that page's last order and brings
		// 加单11 from the next page.
		for (int i = 1; i <= 10; i++) {
			tap(card(), R.id.tv_cancel);
		}
		waitFor(() -> text(card(), R.id.tv_order_name).equals("加单11"));
		// Skipping past the last order overall returns to 加单1 with a list of 10 again, the first
		// page.
		tap(card(), R.id.tv_cancel);
		waitFor(() -> text(card(), R.id.tv_order_name).equals("加单1") && main.fragmentOrder.fragmentReceiveOrder.listOrders.size() == 10);
	}

	@Test
	public void afterARotationTheOngoingTabTakesTheExclusiveOfferAway() throws Exception {
		login();
		// Nurse 3 takes 1001 and 1002 first, leaving 1003, the exclusive order, as nurse 1's next
		// offer.
		http(backend.baseUrl() + "orderReceiver/orderReceiver.action", "nurseId", "3", "orderSendId", "1001");
		http(backend.baseUrl() + "orderReceiver/orderReceiver.action", "nurseId", "3", "orderSendId", "1002");
		settle();
		// recreate rebuilds MainActivity as a rotation would; main is reassigned so card and tabs
		// read the new instance.
		main = controller.recreate().get();
		waitFor(() -> offered("儿童护理:小儿雾化"));
		settle();
		// Once the recreated screen has settled, the ongoing tab's tap must take the popup off
		// every window.
		tap(tabs(), R.id.rl_ondoing);
		assertFalse(offered("儿童护理:小儿雾化"));
	}

	/** Whether a window (the exclusive offer's popup among them) shows this text. */
	private static boolean offered(String text) {
		// Scans every window root because the popup has its own window outside the activity's
		// decor view; isShown skips roots no longer displayed.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (root.isShown() && shows(root, text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void acceptingAnOrderAnotherNurseTookShowsTheRefusal() throws Exception {
		login();
		waitFor(() -> card().findViewById(R.id.rl_receive_order).getVisibility() == View.VISIBLE);
		http(backend.baseUrl() + "orderReceiver/orderReceiver.action", "nurseId", "3", "orderSendId", "1001");
		tap(card(), R.id.tv_receive_order);
		waitFor(() -> "该订单已被接取".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (backend) {
			assertEquals("3", backend.find("orders", "orderSendId", "1001").get("orderNurseid").getAsString());
		}
	}

	@Test
	public void ongoingOrdersStepOnAndCancel() throws Exception {
		synchronized (backend) {
			// Seeded before login so the ongoing list loads 1005 with these blank and changed
			// fields.
			JsonObject order = backend.find("orders", "orderSendId", "1005");
			order.addProperty("orderSendAge", "");
			order.addProperty("orderSendAddree", "北京市西城区西长安街1号");
			order.addProperty("orderSendTrafficmoney", "");
		}
		login();
		tap(tabs(), R.id.rl_ondoing);
		ListView list = list(FragmentDoing.class, R.id.lv_doing_order);
		// The adapter counts one item more than the 4 ongoing orders, hence 4 + 1.
		waitFor(() -> list.getAdapter().getCount() == 4 + 1 && text(tabs(), R.id.tv_num_doing).equals("4"));
		// 1004's row reused for 1005 (no age, an address without its place, no traffic fee) keeps none of 1004's text
		View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals("", text(reused, R.id.tv_patient_age));
		assertEquals("没有位置信息", text(reused, R.id.tv_adress));
		assertEquals("￥285.00", text(reused, R.id.tv_money_num));
		String[] steps = {"联系客户", "出发", "开始服务", "填写报告"};
		// Each step waits for the first row's button label, taps it and confirms; rowAt is called
		// anew each time so the row reflects the latest reply.
		for (String step : steps) {
			waitFor(() -> text(rowAt(list, 0), R.id.tv_next).equals("下一步(" + step + ")"));
			tap(rowAt(list, 0), R.id.tv_next);
			confirm("执行下一步：" + step);
		}
		// After the four steps 1004's stored state is 3, and the report screen was started for
		// 1004 and patient 201.
		assertEquals("3", state("1004"));
		Intent report = next(main, NurseReportActivity.class);
		assertEquals("1004", report.getStringExtra("orderSendId"));
		assertEquals("201", report.getStringExtra("protectedPersonId"));

		assertEquals("李爷爷", text(rowAt(list, 1), R.id.tv_patient_name));
		// Cancelling 1005 stores state 5 and drops the list to 3 + 1 and the tab count to 3.
		tap(rowAt(list, 1), R.id.tv_cancel);
		confirm("若取消订单，你将无法获取酬劳，你确定要取消这笔订单吗？");
		waitFor(() -> "5".equals(state("1005")) && list.getAdapter().getCount() == 3 + 1);
		assertEquals("3", text(tabs(), R.id.tv_num_doing));
	}

	@Test
	public void reportIsSentAndThenShownUnderCompleted() throws Exception {
		login();
		tap(tabs(), R.id.rl_ondoing);
		ListView doing = list(FragmentDoing.class, R.id.lv_doing_order);
		waitFor(() -> doing.getAdapter().getCount() == 4 + 1);
		// Row 3 is 1007, already at its last step, so one confirmed tap starts the report screen.
		tap(rowAt(doing, 3), R.id.tv_next);
		confirm("执行下一步：填写报告");
		NurseReportActivity form = open(NurseReportActivity.class, next(main, NurseReportActivity.class));
		String url = shadowOf((WebView) form.findViewById(R.id.nurse_webview)).getLastLoadedUrl();
		assertEquals(backend.baseUrl() + "selectReportdetailsStay.action?orderSendId=1007&protectedPersonId=201", url);
		// the page's old-style file chooser comes back OK with nothing picked: the page is answered with none
		WebChromeClient chrome = shadowOf((WebView) form.findViewById(R.id.nurse_webview)).getWebChromeClient();
		// openFileChooser is looked up on the client's runtime class; setAccessible allows the
		// call even when that class is not public.
		Method choose = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
		choose.setAccessible(true);
		// picked starts non-null, so a null afterwards proves the callback ran and was given null.
		Uri[] picked = {Uri.EMPTY};
		choose.invoke(chrome, (ValueCallback<Uri>) uri -> picked[0] = uri);
		// Answers the chooser intent the client started with RESULT_OK and no data intent.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(null, picked[0]);

		// what the page's form sends
		String page = http(url);
		// The form's action is taken from the page's HTML and resolved against the page URL, then
		// posted with the two ids and the two fields the page names.
		Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\">").matcher(page);
		assertTrue(action.find() && page.contains("name=\"reportContent\"") && page.contains("name=\"reportAdvice\""));
		assertTrue(http(new URL(new URL(url), action.group(1)).toString(), "orderSendId", "1007", "protectedPersonId", "201",
				"reportContent", "血压130/85，按摩30分钟", "reportAdvice", "多饮水").contains("报告已提交"));
		// Submitting the report stores state 4 for 1007.
		assertEquals("4", state("1007"));
		// A back key press on the report screen finishes it.
		form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(form.isFinishing());

		tap(tabs(), R.id.rl_complete);
		ListView done = list(FragmentComplete.class, R.id.lv_complete_order);
		// Waits until ongoing has shrunk to 3 + 1 and the completed list's first row is 1007.
		waitFor(() -> doing.getAdapter().getCount() == 3 + 1 && done.getAdapter().getCount() > 1
				&& text(rowAt(done, 0), R.id.tv_order_number).equals("订单编号：NO20241007"));
		assertEquals("已完成", text(rowAt(done, 0), R.id.tv_complete));
		assertEquals("完成时间：" + time("1007", "orderSendFinishOrderTime"), text(rowAt(done, 0), R.id.tv_order_etime));
		tap(rowAt(done, 0), R.id.tv_report);
		NurseReportInfoActivity report = open(NurseReportInfoActivity.class, next(main, NurseReportInfoActivity.class));
		url = shadowOf((WebView) report.findViewById(R.id.nurse_webview)).getLastLoadedUrl();
		assertEquals(backend.baseUrl() + "selectReportdetails.action?orderSendId=1007&protectedPersonId=201", url);
		assertTrue(http(url).contains("血压130/85，按摩30分钟"));
	}

	@Test
	public void completedOrdersListDoneAndCancelledAndLoadMore() throws Exception {
		synchronized (backend) {
			JsonObject order = backend.find("orders", "orderSendId", "1007");
			// 1007 gets state 4 and a finish time of now, which puts it first in the completed
			// list.
			order.addProperty("orderReceivestate", "4");
			order.addProperty("orderSendFinishOrderTime", String.valueOf(System.currentTimeMillis()));
			backend.find("orders", "orderSendId", "1008").addProperty("orderSendTrafficmoney", "");
		}
		login();
		tap(tabs(), R.id.rl_complete);
		ListView done = list(FragmentComplete.class, R.id.lv_complete_order);
		// Five orders plus the adapter's extra item, as in the ongoing list.
		waitFor(() -> done.getAdapter().getCount() == 5 + 1);
		// latest first: 1007, 1008 (rated both ways), 1010 (cancelled), 1009, 1011
		View rated = rowAt(done, 1);
		assertEquals("订单编号：NO20241008", text(rated, R.id.tv_order_number));
		assertEquals("已完成", text(rated, R.id.tv_complete));
		assertEquals("接单时间：" + time("1008", "orderSendGetOrderTime"), text(rated, R.id.tv_order_ctime));
		assertEquals("￥135.00", text(rated, R.id.tv_money));
		assertEquals("李女士", text(rated, R.id.tv_nick));
		assertEquals("李护士非常专业，换药很轻柔", text(rated, R.id.tv_content));
		// The customer's 5-star rating of the nurse; its evaluate button reads 已评价 and is
		// disabled.
		assertEquals(5f, ((RatingBar) rated.findViewById(R.id.rating_bar)).getRating(), 0f);
		assertEquals("已评价", text(rated, R.id.tv_evaluate));
		assertFalse(rated.findViewById(R.id.tv_evaluate).isEnabled());
		View cancelled = rowAt(done, 2);
		assertEquals("已取消", text(cancelled, R.id.tv_complete));
		assertEquals("取消时间：" + time("1010", "orderSendFinishOrderTime"), text(cancelled, R.id.tv_order_etime));
		// A cancelled row shows its cancel time and hides the operation buttons.
		assertEquals(View.GONE, cancelled.findViewById(R.id.ll_operation).getVisibility());

		// scrolled to the bottom, the list asks for the next page
		rowAt(done, 5);
		((AbsListView.OnScrollListener) done).onScrollStateChanged(done, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The list is its own scroll listener; with the last row laid out, reporting
		// SCROLL_STATE_IDLE is followed by the 700 ms clock advance that runs what the list posted
		// with a delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		waitFor(() -> done.getAdapter().getCount() == 6 + 1);
		// The next page adds 1012 at position 5.
		assertEquals("订单编号：NO20241012", text(rowAt(done, 5), R.id.tv_order_number));
	}

	@Test
	public void ratingTheCustomerNeedsACommentAndThenShowsRated() throws Exception {
		login();
		tap(tabs(), R.id.rl_complete);
		ListView done = list(FragmentComplete.class, R.id.lv_complete_order);
		waitFor(() -> done.getAdapter().getCount() == 5 + 1);
		assertEquals("订单编号：NO20241009", text(rowAt(done, 2), R.id.tv_order_number));
		assertEquals("去评价", text(rowAt(done, 2), R.id.tv_evaluate));
		// Row 2 is 1009, still unrated.
		tap(rowAt(done, 2), R.id.tv_evaluate);
		EvaluateActivity rate = open(EvaluateActivity.class, next(main, EvaluateActivity.class));
		View screen = rate.getWindow().getDecorView();
		assertEquals("张三", text(screen, R.id.tv_user_name));
		tap(screen, R.id.tv_submit);
		// Submitting with no comment shows a prompt on the screen and stores no evaluation.
		assertTrue(shows(screen, "请输入评价内容"));
		synchronized (backend) {
			assertEquals(null, backend.find("nurseEvaluations", "sendId", "1009"));
		}

		type(rate, R.id.et_comment_content, "家属很配合");
		((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(4);
		tap(screen, R.id.tv_submit);
		// After a 4-star rating and a comment, the screen finishes, mark and info are stored for
		// 1009, and the list row turns to 已评价.
		waitFor(rate::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals("4", field("nurseEvaluations", "sendId", "1009", "mark"));
		assertEquals("家属很配合", field("nurseEvaluations", "sendId", "1009", "info"));
		waitFor(() -> text(rowAt(done, 2), R.id.tv_evaluate).equals("已评价"));
	}

	@Test
	public void billShowsFourWeeksOfIncome() throws Exception {
		login();
		tap(tabs(), R.id.rl_complete);
		tap(page(FragmentComplete.class).getView(), R.id.ll_check_bill);
		CheckBillActivity bill = open(CheckBillActivity.class, next(main, CheckBillActivity.class));
		View screen = bill.getWindow().getDecorView();
		// Income 710.00 over 4 bills and a chart maximum of 220 are expected; the first row is the
		// latest bill, 135.00, with its phone masked as 139****0002.
		waitFor(() -> text(screen, R.id.tv_income_number).equals("710.00"));
		assertEquals("4", text(screen, R.id.tv_bill_number));
		assertEquals(220f, ((MyLineView) bill.findViewById(R.id.lineView)).getMax(), 0f);
		View latest = rowAt((ListView) bill.findViewById(R.id.lv_check_bill), 0);
		assertEquals("135.00", text(latest, R.id.tv_money));
		assertEquals("李女士", text(latest, R.id.tv_name));
		assertEquals("139****0002", text(latest, R.id.tv_phone));
	}

	@Test
	public void orderDetailAcceptsStepsOnShowsPhotosAndCancels() throws Exception {
		login();
		waitFor(() -> card().findViewById(R.id.rl_receive_order).getVisibility() == View.VISIBLE);
		// Tapping the order name opens details for the card's order, 1001, still waiting to be
		// accepted.
		tap(card(), R.id.rl_order_name);
		OrderDetailActivity detail = open(OrderDetailActivity.class, next(main, OrderDetailActivity.class));
		View screen = detail.getWindow().getDecorView();
		waitFor(() -> text(screen, R.id.tv_patient_name).equals("张奶奶"));
		assertEquals("居家护理", text(screen, R.id.tv_order_name));
		assertEquals("￥220.00", text(screen, R.id.tv_money_num));
		assertEquals("订单编号：NO20241001", text(screen, R.id.tv_order_number));
		assertEquals("等待接单", text(screen, R.id.tv_order_state_content));
		assertEquals("下一步(接单)", text(screen, R.id.tv_next_step));

		GridView photos = (GridView) detail.findViewById(R.id.gv_pics);
		// Clicking photo 1 starts the viewer on page 1 with both photo URLs, built from the
		// backend's photo base.
		photos.performItemClick(rowAt(photos, 1), 1, 1);
		Intent viewer = next(detail, ViewPagerActivity.class);
		assertEquals(Arrays.asList(backend.photoUrl() + "img/order1.png", backend.photoUrl() + "img/order2.png"),
				viewer.getStringArrayListExtra("pho_list"));
		assertEquals(1, viewer.getIntExtra("pho_page_num", -1));
		tap(screen, R.id.rl_service_detail);
		assertEquals("201", next(detail, PatientDetailActivity.class).getStringExtra("personId"));

		// From the details screen the nurse accepts and then contacts the customer, each confirmed
		// in a dialog; the stored state goes to 0 and then 1 as the next-step label advances.
		tap(screen, R.id.tv_next_step);
		confirm("执行下一步：接取订单");
		waitFor(() -> text(screen, R.id.tv_next_step).equals("下一步(联系客户)"));
		assertEquals("接取订单成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0", state("1001"));
		assertEquals("接单时间：" + time("1001", "orderSendGetOrderTime"), text(screen, R.id.tv_receive_time));
		assertEquals("已接单，待联系客户", text(screen, R.id.tv_order_state_content));
		// Once the order is accepted, the receive stage's label takes the primary color.
		assertEquals(detail.getResources().getColor(R.color.colorPrimary), ((TextView) screen.findViewById(R.id.tv_receive)).getCurrentTextColor());
		tap(screen, R.id.tv_next_step);
		confirm("执行下一步：联系客户");
		waitFor(() -> "1".equals(state("1001")) && text(screen, R.id.tv_next_step).equals("下一步(出发)"));

		tap(screen, R.id.tv_cancel_order);
		confirm("若取消订单，你将无法获取酬劳，你确定要取消这笔订单吗？");
		waitFor(() -> "5".equals(state("1001")));

		// 1002, with no traffic fee: its address and patient rows tapped before its details have come open nothing
		OrderDetailActivity early;
		// The 1002 details screen is opened and both rows are tapped while the test still holds
		// the backend's monitor; no activity is started by those taps.
		synchronized (backend) {
			backend.find("orders", "orderSendId", "1002").addProperty("orderSendTrafficmoney", "");
			early = open(OrderDetailActivity.class, new Intent(main, OrderDetailActivity.class).putExtra("orderId", "1002"));
			tap(early.getWindow().getDecorView(), R.id.rl_service_address);
			tap(early.getWindow().getDecorView(), R.id.rl_service_detail);
		}
		assertEquals(null, shadowOf(early).getNextStartedActivity());
		View later = early.getWindow().getDecorView();
		// After the lock is released the details load: 李爷爷, and ￥120.00 with no traffic fee.
		waitFor(() -> text(later, R.id.tv_patient_name).equals("李爷爷"));
		assertEquals("￥120.00", text(later, R.id.tv_money_num));
	}

	@Test
	public void patientDetailAndLocationOpenFromAnOrder() throws Exception {
		login();
		waitFor(() -> card().findViewById(R.id.rl_receive_order).getVisibility() == View.VISIBLE);
		// The address row starts the map screen, which shows the seeded coordinates.
		tap(card(), R.id.rl_service_address);
		View map = open(OrderLocationActivity.class, next(main, OrderLocationActivity.class)).getWindow().getDecorView();
		assertEquals("纬度：39.915", text(map, R.id.tv_latitude));
		assertEquals("经度：116.404", text(map, R.id.tv_longitude));

		// skipping to the exclusive offer (1003) and past it brings the card back to 1001, whose patient it opens
		tap(card(), R.id.tv_cancel);
		// The first skip shows 1002; the second opens the popup for 1003, whose own skip button
		// closes it.
		tap(card(), R.id.tv_cancel);
		PopupWindow offer = shadowOf(main.getApplication()).getLatestPopupWindow();
		tap(offer.getContentView(), R.id.tv_cancel);
		waitFor(() -> !offer.isShowing() && text(card(), R.id.tv_patient_name).equals("张奶奶"));
		tap(card(), R.id.rl_service_detail);
		Intent patient = next(main, PatientDetailActivity.class);
		assertEquals("201", patient.getStringExtra("personId"));
		PatientDetailActivity person = open(PatientDetailActivity.class, patient);
		View screen = person.getWindow().getDecorView();
		// The patient screen shows 201's stored name, sex, phone, address and remark.
		waitFor(() -> text(screen, R.id.tv_protector_name).equals("张奶奶"));
		assertEquals("女", text(screen, R.id.tv_protector_sex));
		assertEquals("13900000001", text(screen, R.id.tv_protector_phone));
		assertEquals("北京市东城区景山前街4号", text(screen, R.id.tv_protector_address));
		assertEquals("高血压，行动不便", text(screen, R.id.tv_patient_remark));
		// Tapping the address passes the stored coordinates as strings to the map screen.
		tap(screen, R.id.tv_protector_address);
		Intent there = next(person, OrderLocationActivity.class);
		assertEquals("39.915", there.getStringExtra("Latitude"));
		assertEquals("116.404", there.getStringExtra("Longitude"));

		// a patient stored with no sex and a plain-text address: the page shows, and the address opens no map
		synchronized (backend) {
			// Patient 202 is edited before its screen opens, so the page loads the changed record.
			JsonObject other = backend.find("patients", "protectedPersonId", "202");
			other.remove("protectedPersonSex");
			other.addProperty("protectedAddress", "北京市西城区西长安街1号");
		}
		PatientDetailActivity plain = open(PatientDetailActivity.class, new Intent(main, PatientDetailActivity.class).putExtra("personId", "202"));
		waitFor(() -> text(plain.getWindow().getDecorView(), R.id.tv_protector_name).equals("李爷爷"));
		tap(plain.getWindow().getDecorView(), R.id.tv_protector_address);
		// No activity is started for the plain-text address.
		assertEquals(null, shadowOf(plain).getNextStartedActivity());
	}
}
