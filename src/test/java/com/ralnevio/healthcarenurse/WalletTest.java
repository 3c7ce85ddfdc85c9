/*
 * Exercises the wallet against the stub backend. It covers opening the wallet with a balance,
 * setting a pay password and binding a payment account before any withdrawal, withdrawing within
 * limits, and a withdrawal the backend refuses. It also checks the paged income and spending list.
 * Each test first puts the login state into App, then builds screens from the intents the previous
 * screen started, so extras flow as in the app. Checks read both views and the backend's nurses
 * and capital tables, and every read or mid-test change of the backend holds its monitor.
 */
package com.ralnevio.healthcarenurse;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralnevio.healthcarenurse.ui.activity.FinancialDetailActivity;
import com.ralnevio.healthcarenurse.ui.activity.MyMoneyActivity;
import com.ralnevio.healthcarenurse.ui.activity.SetPayPwdActivity;
import com.ralnevio.healthcarenurse.ui.activity.WithdrawalActivity;
import com.dorletor.ui.view.adapterview.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import stubserver.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: balance, pay password and Alipay, withdrawal, income and spending. */
public class WalletTest extends AppTest {

	@Test
	public void walletShowsBalanceSetsPayPasswordAndBindsAlipay() throws Exception {
		logIn("3", "", ""); // nurse 3: 560.00 in the wallet, no pay password, no Alipay
		MyMoneyActivity wallet = openWallet("3");
		// The balance extra is shown with 元 appended.
		assertEquals("560.00元", text(wallet, R.id.tv_balance));

		// The withdraw row sends the nurse first to set a pay password, then to bind an account,
		// and only then to withdraw, as the three taps below show.
		click(wallet, R.id.rl_withdrawals); // no pay password yet: set one first
		SetPayPwdActivity setPwd = next(wallet, SetPayPwdActivity.class);
		type(setPwd, R.id.et_pay_pwd, "852456");
		type(setPwd, R.id.et_pay_pwd_again, "852456");
		click(setPwd, R.id.btn_submit);
		// Waits for both the screen to close and App to hold the new password; the backend's pwd
		// field is checked after.
		waitFor(() -> setPwd.isFinishing() && App.getPayPwd().equals("852456"));
		assertEquals("852456", nurse("3", "pwd"));

		click(wallet, R.id.rl_withdrawals); // no Alipay yet: the bind dialog
		// An empty account is refused with a toast before anything is stored.
		confirmAlipay("");
		assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
		click(wallet, R.id.rl_bind_alipay);
		confirmAlipay("wang.li@alipay.example");
		waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()) && App.getAlipay().equals("wang.li@alipay.example"));
		assertEquals("wang.li@alipay.example", nurse("3", "account"));
		assertEquals("852456", nurse("3", "pwd")); // binding sends pwd "", which keeps the pay password

		click(wallet, R.id.rl_withdrawals); // both set: on to withdraw
		Intent withdraw = shadowOf(wallet).getNextStartedActivity();
		assertEquals(WithdrawalActivity.class.getName(), withdraw.getComponent().getClassName());
		// The balance is passed on without the 元 suffix.
		assertEquals("560.00", withdraw.getStringExtra("money"));
	}

	@Test
	public void withdrawRefusesOutOfRangeAmountsAndTakesAnAllowedOneOffTheBalance() throws Exception {
		logIn("1", "666666", "li.xiaomei@alipay.example");
		MyMoneyActivity wallet = openWallet("1");
		click(wallet, R.id.rl_withdrawals);
		WithdrawalActivity w = next(wallet, WithdrawalActivity.class);
		type(w, R.id.et_money, "199.99");
		click(w, R.id.btn_withdrawals);
		// The toast is read right after the click, with no wait.
		assertEquals("提现金额过小，无法提现", ShadowToast.getTextOfLatestToast());
		type(w, R.id.et_money, "2000.01");
		click(w, R.id.btn_withdrawals);
		assertEquals("提现金额超出限制，无法提现", ShadowToast.getTextOfLatestToast());
		// Neither refused amount touched the stored balance.
		assertEquals("1280.50", nurse("1", "nurseBalance"));

		type(w, R.id.et_money, "300");
		click(w, R.id.btn_withdrawals);
		waitFor(() -> w.findViewById(R.id.ll_withdrawel_after).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, w.findViewById(R.id.ll_withdrawel_before).getVisibility());
		// 1280.50 - 300 = 980.50 is taken off the stored balance.
		assertEquals("980.50", nurse("1", "nurseBalance"));
		JsonObject entry = lastEntry();
		// Joins owner id, type, amount and text with slashes, so one equality checks all four
		// fields of the new entry.
		assertEquals("1/0/300.00/提现", StubBackend.str(entry, "capitalNursePoolPeopleid") + "/" + StubBackend.str(entry, "capitalNursePoolType")
				+ "/" + StubBackend.str(entry, "capitalNursePoolMoney") + "/" + StubBackend.str(entry, "capitalNursePoolSpeak"));
		click(w, R.id.btn_ok);
		assertTrue(w.isFinishing());
		// the wallet has no reload of its own: the Mine tab opens it again with the stored balance
		assertEquals("980.50元", text(openWallet("1"), R.id.tv_balance));
	}

	@Test
	public void withdrawingMoreThanTheBalanceIsRefusedByTheBackend() throws Exception {
		logIn("3", "666666", "wang.li@alipay.example");
		// Built directly with the stale 560.00, so 300 passes the screen's own limit and the
		// request reaches the backend.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class).putExtra("money", "560.00");
		WithdrawalActivity w = Robolectric.buildActivity(WithdrawalActivity.class, i).setup().get();
		synchronized (backend) { // the wallet passed on 560.00; the balance has dropped to 260.00 since
			backend.find("nurses", "nurseId", "3").addProperty("nurseBalance", "260.00");
		}
		type(w, R.id.et_money, "300");
		click(w, R.id.btn_withdrawals);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog is caught right after the click; waiting for it to hide waits for
		// the backend's reply.
		waitFor(() -> !progress.isShowing());
		assertEquals(View.VISIBLE, w.findViewById(R.id.ll_withdrawel_before).getVisibility());
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast()); // the refusal is shown, not only logged
		assertEquals("260.00", nurse("3", "nurseBalance"));
		// The last capital entry is still 612, the one present before the attempt.
		assertEquals("612", StubBackend.str(lastEntry(), "capitalNursePoolId")); // nothing recorded
	}

	@Test
	public void incomeAndSpendingShowsSignedRowsRefreshesAndLoadsTheNextPage() throws Exception {
		logIn("1", "666666", "li.xiaomei@alipay.example");
		MyMoneyActivity wallet = openWallet("1");
		click(wallet, R.id.rl_financial_details);
		FinancialDetailActivity f = next(wallet, FinancialDetailActivity.class);
		LoadMoreListView lv = (LoadMoreListView) f.findViewById(R.id.lv_financial_detail);
		// The first page holds ten rows.
		waitFor(() -> rows(lv) == 10);
		assertEquals(View.GONE, f.findViewById(R.id.iv_no_data).getVisibility());
		// day() formats the entry's stored time the same way the row does, so the check holds on
		// any date.
		assertEquals("订单收入 +135.00元 " + day("605"), row(lv, 0)); // newest first
		assertEquals("提现 -500.00元 " + day("603"), row(lv, 2));

		// Putting the last row on screen and then reporting an idle scroll triggers the next page;
		// the 600 ms lets the posted load run.
		lv.setSelection(9); // fling to the end
		shadowOf(Looper.getMainLooper()).idle();
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// The second page brings two more rows.
		waitFor(() -> rows(lv) == 12);
		assertEquals("新人奖励 +200.00元 " + day("606"), row(lv, 11));

		synchronized (backend) { // an income arrives meanwhile; pulling down shows it on a fresh first page
			// Copying the last entry keeps its owner and type, so only id, amount and time differ,
			// and now() makes it the newest.
			JsonObject income = lastEntry().deepCopy();
			income.addProperty("capitalNursePoolId", "613");
			income.addProperty("capitalNursePoolMoney", "88.00");
			income.addProperty("capitalNursePoolCreatetime", StubBackend.now());
			backend.table("capital").add(income);
		}
		f.onRefresh();
		// A refresh starts again from the first page, so the count returns to ten with the new
		// entry on top.
		waitFor(() -> rows(lv) == 10 && row(lv, 0).startsWith("订单收入 +88.00元"));
	}

	@Test
	public void incomeAndSpendingOfANurseWithoutEntriesShowsTheNoDataImage() throws Exception {
		logIn("4", "", "");
		// Nurse 4 has no capital entries.
		FinancialDetailActivity f = Robolectric.buildActivity(FinancialDetailActivity.class).setup().get();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Waits for the load's progress dialog to close.
		waitFor(() -> !progress.isShowing());
		assertEquals(View.VISIBLE, f.findViewById(R.id.iv_no_data).getVisibility());
		assertEquals(0, rows((LoadMoreListView) f.findViewById(R.id.lv_financial_detail)));
	}

	/** The state LoginActivity leaves: user id, pay password and Alipay account in the preferences. */
	private static void logIn(String id, String payPwd, String alipay) throws Exception {
		App.setNurseId(id);
		App.setPayPwd(payPwd);
		App.setAlipay(alipay);
		// Waits until all three values read back, so screens built next see them.
		waitFor(() -> App.getNurseId().equals(id) && App.getPayPwd().equals(payPwd) && App.getAlipay().equals(alipay));
	}

	/** The wallet as the Mine tab opens it: extra "balance" = the nurse's nurseBalance from GET_INFO_NURSE. */
	private MyMoneyActivity openWallet(String id) {
		// The balance is passed as stored, e.g. "560.00", and the wallet shows it as "560.00元".
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyMoneyActivity.class).putExtra("balance", nurse(id, "nurseBalance"));
		return Robolectric.buildActivity(MyMoneyActivity.class, i).setup().get();
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes the intent the screen started last, checks its target and builds that screen with
		// it.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	private static void confirmAlipay(String account) {
		// The latest dialog is taken to be the account dialog.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_info)).setText(account);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String nurse(String id, String field) {
		synchronized (backend) {
			return StubBackend.str(backend.find("nurses", "nurseId", id), field);
		}
	}

	private JsonObject lastEntry() {
		synchronized (backend) {
			JsonArray t = backend.table("capital");
			// The newest entry is the last one in the table; an empty table would throw.
			return t.get(t.size() - 1).getAsJsonObject();
		}
	}

	/** The date a row shows for a wallet entry: its time as MM-dd. */
	private String day(String entryId) {
		synchronized (backend) {
			// The stored time is epoch milliseconds, formatted in the default time zone as month
			// and day.
			long t = Long.parseLong(StubBackend.str(backend.find("capital", "capitalNursePoolId", entryId), "capitalNursePoolCreatetime"));
			return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(t));
		}
	}

	private static int rows(LoadMoreListView lv) {
		// The load-more footer is not counted as a row.
		return lv.getCount() - lv.getFooterViewsCount();
	}

	/** The row the list shows at that position: title, amount and date. */
	private static String row(LoadMoreListView lv, int position) {
		// A fresh row from the adapter on each call, so it shows current data; the three texts are
		// joined with spaces, as in "提现 -500.00元 " followed by the date.
		View v = lv.getAdapter().getView(position, null, lv);
		return text(v, R.id.tv_title) + " " + text(v, R.id.tv_money) + " " + text(v, R.id.tv_time);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
