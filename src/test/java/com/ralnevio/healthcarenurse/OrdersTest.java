package com.ralnevio.healthcarenurse;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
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
import com.ralnevio.healthcarenurse.ui.fragment.order.FragmentReceiveOrder;
import com.dorletor.ui.view.viewpager.photoviewpager.ViewPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order tab and the screens it opens, logged in from the launcher as the seeded verified nurse 1. */
public class OrdersTest extends AppTest {

	private MainActivity main;

	@Before
	public void resetStatics() throws Exception {
		// the tab's statics outlive the app between tests; a fresh process starts them at 0
		FragmentOrder.currentPage = 0;
		java.lang.reflect.Field pageNow = FragmentComplete.class.getDeclaredField("pageNow");
		pageNow.setAccessible(true);
		pageNow.setInt(null, 0);
	}

	private void login() throws Exception {
		Thread.sleep(900);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_input_phone, "13800000001");
		type(login, R.id.et_input_pwd, "123456");
		click(login, R.id.btn_login);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null && "1".equals(App.getUserId_2()));
		main = Robolectric.buildActivity(MainActivity.class, next(login, MainActivity.class)).setup().get();
	}

	private static Intent next(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private View card() {
		return main.fragmentOrder.fragmentReceiveOrder.getView();
	}

	private View tabs() {
		return main.fragmentOrder.getView();
	}

	private <T extends Fragment> T page(Class<T> cls) {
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
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The list's row at that position, laid out tall enough to show every row. */
	private static View rowAt(ListView list, int position) {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Checks the latest dialog's message and presses its confirm button. */
	private static void confirm(String message) {
		android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private String state(String orderId) {
		synchronized (backend) {
			return backend.find("orders", "orderSendId", orderId).get("orderReceivestate").getAsString();
		}
	}

	private String http(String url, String... form) throws Exception {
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
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void switchShowsTheStoredStateAndTheServerKeepsIt() throws Exception {
		synchronized (backend) {
			backend.find("nurses", "nurseId", "1").addProperty("nurseReceiverState", "1");
		}
		login();
		waitFor(() -> text(tabs(), R.id.tv_open).equals("关闭接单"));
		assertEquals(View.VISIBLE, tabs().findViewById(R.id.iv_switch_close).getVisibility());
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
		waitFor(() -> "没有可接取订单了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.INVISIBLE, card().findViewById(R.id.rl_receive_order).getVisibility());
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
		waitFor(() -> text(card(), R.id.tv_order_name).equals("术后护理"));
		assertEquals("接取订单成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0", state("1001"));
		waitFor(() -> text(tabs(), R.id.tv_num_doing).equals("5"));
		assertTrue(http(backend.baseUrl() + "orderReceiver/orderReceiver.action", "nurseId", "3", "orderSendId", "1001")
				.contains("\"errorCode\":400"));

		// skipping leads to 1003, exclusive to this nurse: the full-screen offer
		tap(card(), R.id.tv_cancel);
		PopupWindow offer = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(offer.isShowing());
		assertEquals("儿童护理:小儿雾化", text(offer.getContentView(), R.id.tv_order_name));
		assertEquals(View.GONE, card().findViewById(R.id.rl_receive_order).getVisibility());
		tap(offer.getContentView(), R.id.tv_receive_order);
		waitFor(() -> "0".equals(state("1003")) && !offer.isShowing()
				&& card().findViewById(R.id.rl_receive_order).getVisibility() == View.VISIBLE);
		assertEquals("术后护理", text(card(), R.id.tv_order_name));

		// taking the last one leaves none: the card hides
		tap(card(), R.id.tv_receive_order);
		waitFor(() -> "没有可接取订单了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", state("1002"));
		assertEquals(View.GONE, card().findViewById(R.id.rl_receive_order).getVisibility());
		assertEquals(View.VISIBLE, card().findViewById(R.id.iv_no_data).getVisibility());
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
		login();
		tap(tabs(), R.id.rl_ondoing);
		ListView list = (ListView) page(com.ralnevio.healthcarenurse.ui.fragment.order.FragmentDoing.class).getView()
				.findViewById(R.id.lv_doing_order);
		waitFor(() -> list.getAdapter().getCount() == 4 + 1 && text(tabs(), R.id.tv_num_doing).equals("4"));
		String[] steps = {"联系客户", "出发", "开始服务", "填写报告"};
		for (String step : steps) {
			waitFor(() -> text(rowAt(list, 0), R.id.tv_next).equals("下一步(" + step + ")"));
			tap(rowAt(list, 0), R.id.tv_next);
			confirm("执行下一步：" + step);
		}
		assertEquals("3", state("1004"));
		Intent report = next(main, NurseReportActivity.class);
		assertEquals("1004", report.getStringExtra("orderSendId"));
		assertEquals("201", report.getStringExtra("protectedPersonId"));

		assertEquals("202,李爷爷", text(rowAt(list, 1), R.id.tv_patient_name));
		tap(rowAt(list, 1), R.id.tv_cancel);
		confirm("若取消订单，你将无法获取酬劳，你确定要取消这笔订单吗？");
		waitFor(() -> "5".equals(state("1005")) && list.getAdapter().getCount() == 3 + 1);
		assertEquals("3", text(tabs(), R.id.tv_num_doing));
	}
}
