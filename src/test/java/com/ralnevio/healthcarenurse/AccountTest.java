/*
 * Robolectric tests that drive the login, registration and reset screens through their widgets
 * against the stub backend and helpers from AppTest. Each test builds LoginActivity, types and
 * taps, waits for a toast or a finish, and then checks App state, the next started activity or the
 * backend's records. Every tap sleeps past the app's static double-click window first, so no tap
 * is swallowed.
 */
package com.ralnevio.healthcarenurse;

import android.app.Activity;
import android.content.Intent;

import com.ralnevio.healthcarenurse.ui.activity.LoginActivity;
import com.ralnevio.healthcarenurse.ui.activity.MainActivity;
import com.ralnevio.healthcarenurse.ui.activity.NurseInfoAuthenActivity;
import com.ralnevio.healthcarenurse.ui.activity.RegisterActivity;
import com.ralnevio.healthcarenurse.ui.activity.ResetPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, register and password reset, driven from the launcher. */
public class AccountTest extends AppTest {

	@Test
	public void verifiedNurseLogsInToMainAndReopeningSkipsLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), logIn(login, "13800000001", "123456"));
		// The stored session values are polled with waitFor instead of read once.
		waitFor(() -> App.getLoginStatic() && "0".equals(App.getDistrict()) && "1".equals(App.getNurseId()));

		// A second launch while logged in must finish by itself and forward to MainActivity
		// without any input.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unverifiedNurseLogsInToVerification() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// This account must reach the verification screen instead of the main one.
		assertEquals(NurseInfoAuthenActivity.class.getName(), logIn(login, "13800000002", "123456"));
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_input_phone, "13800000001");
		// Only the phone is filled, so the refusal happens locally and the toast is checked at
		// once without waiting.
		tap(login, R.id.btn_login);
		assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_input_pwd, "000000");
		tap(login, R.id.btn_login);
		waitToast("密码错误");
		assertTrue(!login.isFinishing());
		assertTrue(!App.getLoginStatic());
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() throws Exception {
		String phone = "13900000009";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.tv_register);
		Activity reg = open(login, RegisterActivity.class);
		type(reg, R.id.et_phone, phone);
		tap(reg, R.id.btn_get_code);
		waitToast("验证码已发送");
		String code = backend.lastCode(phone);
		assertNotNull(code);

		// Chooses a code that differs from the real one: "000000", or "111111" when the real code
		// is "000000".
		type(reg, R.id.et_code, code.equals("000000") ? "111111" : "000000");
		type(reg, R.id.et_pwd, "abc123");
		tap(reg, R.id.btn_submit);
		waitToast("验证码错误");
		synchronized (backend) {
			// A wrong code must not create a nurse record; the backend's tables are read under its
			// lock.
			assertNull(backend.find("nurses", "nurseName", phone));
		}

		type(reg, R.id.et_code, code);
		tap(reg, R.id.btn_submit);
		waitFor(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		// A freshly registered account logs in to the verification screen.
		assertEquals(NurseInfoAuthenActivity.class.getName(), logIn(login, phone, "abc123"));
	}

	@Test
	public void resetPasswordThenOnlyTheNewOneLogsIn() throws Exception {
		String phone = "13800000001";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.tv_reset);
		Activity reset = open(login, ResetPwdActivity.class);
		type(reset, R.id.et_phone, phone);
		tap(reset, R.id.btn_get_code);
		waitToast("验证码已发送");
		// The code is taken from the backend's record rather than from an SMS.
		type(reset, R.id.et_code, backend.lastCode(phone));
		type(reset, R.id.et_pwd, "654321");
		tap(reset, R.id.btn_submit);
		waitFor(reset::isFinishing);
		synchronized (backend) {
			// The stored password must already be the new one by the time the reset screen
			// finishes.
			assertEquals("654321", StubBackend.str(backend.find("nurses", "nurseName", phone), "nursePwd"));
		}

		type(login, R.id.et_input_phone, phone);
		type(login, R.id.et_input_pwd, "123456");
		tap(login, R.id.btn_login);
		// The old password must now be refused before the new one is tried.
		waitToast("密码错误");
		assertEquals(MainActivity.class.getName(), logIn(login, phone, "654321"));
	}

	/** Types phone and password, taps login, waits for the next screen; returns its class name. */
	private static String logIn(LoginActivity login, String phone, String pwd) throws Exception {
		type(login, R.id.et_input_phone, phone);
		type(login, R.id.et_input_pwd, pwd);
		tap(login, R.id.btn_login);
		waitFor(login::isFinishing);
		// getNextStartedActivity removes the intent from Robolectric's queue, so each started
		// activity can be read only once.
		return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
	}

	/** Starts the activity the given one asked for, which must be of that class. */
	private static Activity open(Activity from, Class<? extends Activity> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// The next screen is built from the actual intent, so any extras it carries reach it.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** A click after the app's double-click guard (800 ms) has passed. */
	private static void tap(Activity activity, int id) throws InterruptedException {
		// 850 ms is above the 800 ms window of BaseUtils.isFastDoubleClick.
		Thread.sleep(850);
		click(activity, id);
	}

	private static void waitToast(String text) throws Exception {
		// Waits until the most recent toast has exactly this text.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
