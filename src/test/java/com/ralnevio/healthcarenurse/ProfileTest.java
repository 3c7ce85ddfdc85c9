/*
 * Drives the nurse app's verification, Mine tab, profile editor, settings and feedback screens
 * under Robolectric against the stub backend's in-memory tables, then asserts on both the widgets
 * and the rows the app wrote. Each test logs a seeded nurse in, either through LoginActivity or by
 * setting App's login fields directly in logIn, builds the first activity, and follows each
 * started intent with open, so screens are created in the order the app launches them. Dialog,
 * list and photo-picker steps go through the helpers at the bottom; pick must answer a
 * PickActivity start that the preceding click queued. Backend rows are read and written only while
 * holding the backend's lock.
 */
package com.ralnevio.healthcarenurse;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.ralnevio.healthcarenurse.ui.activity.FeedBackActivity;
import com.ralnevio.healthcarenurse.ui.activity.LoginActivity;
import com.ralnevio.healthcarenurse.ui.activity.MainActivity;
import com.ralnevio.healthcarenurse.ui.activity.MyEvaluateActivity;
import com.ralnevio.healthcarenurse.ui.activity.MyFansActivity;
import com.ralnevio.healthcarenurse.ui.activity.MyMoneyActivity;
import com.ralnevio.healthcarenurse.ui.activity.NurseInfoAuthenActivity;
import com.ralnevio.healthcarenurse.ui.activity.NurseMajorAuthenActivity;
import com.ralnevio.healthcarenurse.ui.activity.SettingActivity;
import com.ralnevio.healthcarenurse.ui.activity.UpdateInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import cn.finalteam.galleryfinal.PickActivity;
import stubserver.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verification steps 1 and 2, the Mine tab, the profile editor, settings and feedback, against the stub backend. */
public class ProfileTest extends AppTest {

	@Test
	public void unverifiedNurseFillsStepOneAfterLogin() throws Exception {
		set("2", "nurseTruename", "赵小红");
		set("2", "nurseHeader", "img/nurse3.png");
		set("2", "nurseCardpic", "img/card1.png");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_input_phone, "13800000002");
		type(login, R.id.et_input_pwd, "123456");
		Thread.sleep(850);
		click(login, R.id.btn_login);
		// Nurse 2 is seeded unverified, so the login leads to step one of verification; open fails
		// the test if any other activity is started.
		NurseInfoAuthenActivity step1 = open(login, NurseInfoAuthenActivity.class);

		// Waits until the form shows the values seeded above, the name plus both Glide-loaded
		// pictures, so the edits below are made to a form that has finished loading.
		waitFor(() -> text(step1, R.id.et_nurse_name).equals("赵小红") && glide(step1, R.id.iv_add_photo) && glide(step1, R.id.iv_add_idcard));
		click(step1, R.id.iv_add_photo);
		pick(1);
		// A local pick replaces the Glide drawable with a BitmapDrawable, which is how the wait
		// knows the chosen photo has been applied.
		waitFor(() -> image(step1, R.id.iv_add_photo) instanceof BitmapDrawable);
		type(step1, R.id.et_nurse_name, "赵晓红");
		type(step1, R.id.et_nurse_idcard, "11010119950101123X");
		type(step1, R.id.et_nurse_phone, "13900000009");
		type(step1, R.id.et_nurse_address, "北京市海淀区1号");
		type(step1, R.id.et_nurse_email, "zhao@mail.example");
		// This sex choice is what the store records as nurseSex "2" below.
		click(step1, R.id.ll_sex_nv);
		click(step1, R.id.iv_add_idcard);
		pick(1);
		waitFor(() -> image(step1, R.id.iv_add_idcard) instanceof BitmapDrawable);
		// Long-pressing the ID-card picture opens a dialog and starts no activity; confirming it
		// leaves the server's stored card picture in place, as the nurseCardpic assertion further
		// down shows.
		longPress(view(step1, R.id.iv_add_idcard));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		button(DialogInterface.BUTTON_POSITIVE);
		click(step1, R.id.tv_save_info);
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject nurse = nurse("2");
		assertEquals("赵晓红", StubBackend.str(nurse, "nurseTruename"));
		assertEquals("11010119950101123X", StubBackend.str(nurse, "nurseCard"));
		assertEquals("13900000009", StubBackend.str(nurse, "nursePhone"));
		assertEquals("北京市海淀区1号", StubBackend.str(nurse, "nurseAddress"));
		assertEquals("zhao@mail.example", StubBackend.str(nurse, "nurseEmail"));
		assertEquals("2", StubBackend.str(nurse, "nurseSex"));
		// The header path now names an image that was uploaded to the backend, not the seeded one.
		assertNotNull(backend.image(StubBackend.str(nurse, "nurseHeader")));
		assertEquals("img/card1.png", StubBackend.str(nurse, "nurseCardpic"));

		settle();
		click(step1, R.id.tv_next_step);
		NurseMajorAuthenActivity step2 = open(step1, NurseMajorAuthenActivity.class);
		settle();
		// Both saves raise the same toast text, so the old one is cleared; otherwise the wait
		// below would pass on step one's toast.
		ShadowToast.reset();
		click(step2, R.id.tv_save_major);
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Step two's save must not overwrite the name and ID number that step one stored.
		assertEquals("赵晓红", StubBackend.str(nurse("2"), "nurseTruename"));
		assertEquals("11010119950101123X", StubBackend.str(nurse("2"), "nurseCard"));
		// Going back from step one asks for confirmation; confirming starts MainActivity and
		// finishes step one.
		click(step1, R.id.iv_back);
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MainActivity.class.getName(), shadowOf(step1).getNextStartedActivity().getComponent().getClassName());
		assertTrue(step1.isFinishing());
	}

	@Test
	public void stepOneRefusesIdPhoneAndEmailInTheWrongForm() throws Exception {
		logIn("2");
		NurseInfoAuthenActivity step1 = Robolectric.buildActivity(NurseInfoAuthenActivity.class).setup().get();
		// Each row is ID number, phone, email and the toast expected; in each row exactly one
		// field is malformed, for example the ten-digit ID in the first row.
		String[][] cases = {
				{"1101011995", "13900000009", "a@b.cn", "请输入合法的身份证号"},
				{"110101199501011234", "1390000", "a@b.cn", "请输入正确的手机号码"},
				{"110101199501011234", "13900000009", "ab.cn", "请输入正确的邮箱"}};
		for (String[] c : cases) {
			type(step1, R.id.et_nurse_idcard, c[0]);
			type(step1, R.id.et_nurse_phone, c[1]);
			type(step1, R.id.et_nurse_email, c[2]);
			click(step1, R.id.tv_save_info);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		settle();
		// No case reached the server: the card number is still empty and the phone is still the
		// seeded login number.
		assertEquals("", StubBackend.str(nurse("2"), "nurseCard"));
		assertEquals("13800000002", StubBackend.str(nurse("2"), "nursePhone"));
	}

	@Test
	public void stepTwoSendsQualificationsAndCertificates() throws Exception {
		set("2", "nurseTruename", "赵小红");
		NurseMajorAuthenActivity step2 = stepTwo();

		// Tapping the department before a unit is chosen shows a message in the window rather than
		// a list.
		click(step2, R.id.rl_department);
		assertTrue(shows(step2, "请先选择工作单位"));
		click(step2, R.id.rl_work_unit);
		// Row 0 of the hospital list; its department list is then loaded for the next dialog.
		chooseInList(0);
		assertEquals("第一人民医院", text(step2, R.id.tv_work));
		click(step2, R.id.rl_department);
		chooseInList(1);
		assertEquals("骨科", text(step2, R.id.tv_department));
		// Toggling English appends it to the default language, giving the "汉语,英语" stored below.
		click(step2, R.id.tv_english);
		click(step2, R.id.rl_provide_service);
		// Services are multi-select: rows 0 and 2 are both ticked and saved as "1,3".
		chooseInList(0);
		chooseInList(2);
		button(DialogInterface.BUTTON_POSITIVE);
		click(step2, R.id.rl_advantage);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_advantage)).setText("夜班经验丰富");
		button(DialogInterface.BUTTON_POSITIVE);
		type(step2, R.id.et_regist_number, "RN2024002");
		click(step2, R.id.iv_add_idcard);
		// Three pictures reach the limit, so the next tap only shows a message and starts no
		// picker, which the null check confirms.
		pick(3);
		click(step2, R.id.iv_add_idcard);
		assertTrue(shows(step2, "图片数已达到最大值"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		click(step2, R.id.tv_save_major);
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject nurse = nurse("2");
		// The stored unit and office are the seed's ids for the chosen rows, not their list
		// positions.
		assertEquals("1", StubBackend.str(nurse, "nurseWorkUnit"));
		assertEquals("12", StubBackend.str(nurse, "nurseOffice"));
		assertEquals("汉语,英语", StubBackend.str(nurse, "nurseLanguage"));
		assertEquals("1,3", StubBackend.str(nurse, "nurseGoodservice"));
		assertEquals("夜班经验丰富", StubBackend.str(nurse, "nurseNote"));
		assertEquals("RN2024002", StubBackend.str(nurse, "nurseNumber"));
		assertEquals("赵小红", StubBackend.str(nurse, "nurseTruename"));
		// Certificate paths are stored comma-joined; each must name an image uploaded to the
		// backend.
		String[] certificates = StubBackend.str(nurse, "nurseNurseLicensepic").split(",");
		assertEquals(3, certificates.length);
		for (String path : certificates) {
			assertNotNull(backend.image(path));
		}
	}

	@Test
	public void stepTwoWithAnotherHospitalSendsTheChosenMajor() throws Exception {
		NurseMajorAuthenActivity step2 = stepTwo();

		click(step2, R.id.rl_work_unit);
		// The fourth row is the other-hospital entry: no unit id is sent, and the department
		// picked from its list is stored as office "2".
		chooseInList(3);
		assertEquals("其他医院", text(step2, R.id.tv_work));
		click(step2, R.id.rl_department);
		chooseInList(1);
		assertEquals("外科", text(step2, R.id.tv_department));
		click(step2, R.id.tv_save_major);
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", StubBackend.str(nurse("2"), "nurseWorkUnit"));
		assertEquals("2", StubBackend.str(nurse("2"), "nurseOffice"));
	}

	@Test
	public void stepTwoKeepsTheStoredUnitAndOfficeWhenOnlyTheLanguageChanges() throws Exception {
		set("2", "nurseWorkUnit", "2");
		set("2", "nurseOffice", "21");
		// Nurse 2 starts with unit 2 and office 21 already stored, so step two opens with those
		// chosen.
		NurseMajorAuthenActivity step2 = stepTwo();

		click(step2, R.id.tv_english);
		click(step2, R.id.tv_save_major);
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("汉语,英语", StubBackend.str(nurse("2"), "nurseLanguage"));
		// Changing only the language must resend the stored unit and office unchanged.
		assertEquals("2", StubBackend.str(nurse("2"), "nurseWorkUnit"));
		assertEquals("21", StubBackend.str(nurse("2"), "nurseOffice"));
		// The department list offered afterwards belongs to the stored unit 2.
		click(step2, R.id.rl_department);
		chooseInList(0);
		assertEquals("小儿内科", text(step2, R.id.tv_department));
	}

	@Test
	public void stepTwoShowsAHospitalItsOwnDepartmentsAfterOneWithNone() throws Exception {
		// Blanks hospital 1's department field before step two loads its lists, so the hospital
		// list holds an entry with no departments.
		synchronized (backend) {
			backend.find("hospitals", "hospitalId", "1").addProperty("maj", "");
		}
		NurseMajorAuthenActivity step2 = stepTwo();

		click(step2, R.id.rl_work_unit);
		// The second hospital chosen must still show its own departments, not an empty list left
		// by the first.
		chooseInList(1);
		click(step2, R.id.rl_department);
		chooseInList(0);
		assertEquals("小儿内科", text(step2, R.id.tv_department));
	}

	@Test
	public void mineTabShowsTheNurseAndSignsInOnceADay() throws Exception {
		MainActivity main = mineTab("1");
		// Waits for the nurse's name, a sign-in listener that only appears once the sign-in state
		// is known, and the decoded avatar.
		waitFor(() -> text(main, R.id.tv_nick).equals("李护士") && view(main, R.id.tv_sign_in).hasOnClickListeners()
				&& image(main, R.id.iv_icon) instanceof BitmapDrawable);
		assertEquals("女", text(main, R.id.tv_sex));
		assertEquals(View.VISIBLE, view(main, R.id.rl_realname_identify).getVisibility());
		assertEquals(View.VISIBLE, view(main, R.id.rl_country_identify).getVisibility());

		click(main, R.id.tv_sign_in);
		waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已签到", text(main, R.id.tv_sign_in));
		// Counts the nurse's sign-in rows whose millisecond timestamp formats to today's date in
		// the default time zone; exactly one means the tap wrote one row.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int todays = 0;
		for (JsonObject s : backend.where("signins", "nurseId", "1")) {
			todays += new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(StubBackend.str(s, "signinTime")))).equals(today) ? 1 : 0;
		}
		assertEquals(1, todays);

		// A fresh MainActivity reads the sign-in back: the label shows signed in and has no
		// listener, so a second sign-in can't be tapped.
		MainActivity again = mineTab("1");
		waitFor(() -> text(again, R.id.tv_sign_in).equals("已签到"));
		assertFalse(view(again, R.id.tv_sign_in).hasOnClickListeners());
	}

	@Test
	public void mineTabEntriesOpenTheirScreensAndClosedOnesSaySo() throws Exception {
		MainActivity main = mineTab("1");
		waitFor(() -> text(main, R.id.tv_nick).equals("李护士"));
		ShadowActivity shadow = shadowOf(main);
		// Pairs of view id and the activity its tap must start; both the info row and the avatar
		// open the editor. getNextStartedActivity consumes each intent, so every check sees only
		// its own start.
		Object[][] entries = {{R.id.rl_comment, MyEvaluateActivity.class}, {R.id.rl_fans, MyFansActivity.class},
				{R.id.tv_mine, MyMoneyActivity.class}, {R.id.rl_setting, SettingActivity.class},
				{R.id.ll_info, UpdateInfoActivity.class}, {R.id.iv_icon, UpdateInfoActivity.class}};
		for (Object[] e : entries) {
			click(main, (Integer) e[0]);
			Intent next = shadow.getNextStartedActivity();
			assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
			if (e[1] == MyMoneyActivity.class) {
				// The wallet screen gets the seeded balance as a string extra.
				assertEquals("1280.50", next.getStringExtra("balance"));
			}
		}
		// Each closed entry must show the not-yet-open toast and start nothing; the toast is reset
		// first so a leftover one can't satisfy the check.
		for (int id : new int[] {R.id.rl_collection, R.id.rl_publish, R.id.rl_follow, R.id.rl_schedule}) {
			ShadowToast.reset();
			click(main, id);
			assertEquals("该功能暂未开通", ShadowToast.getTextOfLatestToast());
			assertNull(shadow.getNextStartedActivity());
		}

		// Invite opens a chooser whose wrapped share intent carries a link to the backend's share
		// page.
		click(main, R.id.rl_invite);
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(backend.baseUrl() + "fenxiang.jsp"));
	}

	@Test
	public void mineTabHidesTheBadgesOfAnUnverifiedNurse() throws Exception {
		MainActivity main = mineTab("2");
		waitFor(() -> text(main, R.id.tv_nick).equals("新护士"));
		assertEquals(View.GONE, view(main, R.id.rl_realname_identify).getVisibility());
		assertEquals(View.GONE, view(main, R.id.rl_country_identify).getVisibility());
	}

	@Test
	public void profileEditorSavesAndTheMineTabShowsIt() throws Exception {
		MainActivity main = mineTab("1");
		waitFor(() -> text(main, R.id.tv_nick).equals("李护士"));
		click(main, R.id.ll_info);
		UpdateInfoActivity editor = open(main, UpdateInfoActivity.class);
		// The stored ID 110101199001011234 is shown as its first eight characters, six asterisks,
		// then its last four: 8 + 6 + 4 = 18 characters.
		assertEquals("11010119******1234", text(editor, R.id.tv_user_idcard));
		settle();

		click(editor, R.id.rl_user_header);
		pick(1);
		click(editor, R.id.rl_user_nick);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_info)).setText("小梅");
		button(DialogInterface.BUTTON_POSITIVE);
		click(editor, R.id.rl_user_phone);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_info)).setText("13900000008");
		button(DialogInterface.BUTTON_POSITIVE);
		click(editor, R.id.rl_user_sex);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		button(DialogInterface.BUTTON_POSITIVE);
		click(editor, R.id.rl_user_sex);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		button(DialogInterface.BUTTON_NEGATIVE);
		click(editor, R.id.rl_address);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_info)).setText("北京市朝阳区2号");
		button(DialogInterface.BUTTON_POSITIVE);
		click(editor, R.id.rl_my_virtue);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_advantage)).setText("康复护理");
		button(DialogInterface.BUTTON_POSITIVE);
		// Rows 0 and 2 are toggled against nurse 1's existing services, and the set saved is
		// "2,3,4".
		click(editor, R.id.rl_service);
		chooseInList(0);
		chooseInList(2);
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals("小梅", text(editor, R.id.tv_user_nick));
		assertEquals("男", text(editor, R.id.tv_user_sex));
		assertEquals("康复护理", text(editor, R.id.tv_user_virtue));

		click(editor, R.id.tv_save);
		// Saving finishes the editor and the Mine tab reloads the new name and sex.
		waitFor(() -> editor.isFinishing() && text(main, R.id.tv_nick).equals("小梅"));
		waitFor(() -> text(main, R.id.tv_sex).equals("男"));
		JsonObject nurse = nurse("1");
		assertEquals("13900000008", StubBackend.str(nurse, "nursePhone"));
		assertEquals("1", StubBackend.str(nurse, "nurseSex"));
		assertEquals("北京市朝阳区2号", StubBackend.str(nurse, "nurseAddress"));
		assertEquals("康复护理", StubBackend.str(nurse, "nurseNote"));
		assertEquals("2,3,4", StubBackend.str(nurse, "nurseGoodservice"));
		// The editor leaves the full stored ID untouched even though it only shows the masked
		// form.
		assertEquals("110101199001011234", StubBackend.str(nurse, "nurseCard"));
		assertNotNull(backend.image(StubBackend.str(nurse, "nurseHeader")));
	}

	@Test
	public void logOutReturnsToLoginAndTheAppAsksAgain() throws Exception {
		MainActivity main = mineTab("1");
		waitFor(() -> text(main, R.id.tv_nick).equals("李护士"));
		click(main, R.id.rl_setting);
		SettingActivity settings = open(main, SettingActivity.class);
		click(settings, R.id.tv_feedback);
		assertEquals(FeedBackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// Logout starts LoginActivity from the main screen and finishes both the main and settings
		// activities.
		click(settings, R.id.btn_logout);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertTrue(settings.isFinishing());
		// A LoginActivity built after the flag is cleared stays open and starts nothing, so there
		// is no automatic login.
		waitFor(() -> !App.getLoginStatic());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void feedbackNeedsTextAndAPhotoThenIsSent() throws Exception {
		logIn("1");
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// The empty-content and no-photo checks both stop the submit before any complaint row is
		// written.
		click(feedback, R.id.btn_submit);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.et_complaint, "接单提醒声音太小");
		click(feedback, R.id.btn_submit);
		assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.table("complaints").size());

		AdapterView<?> photos = (AdapterView<?>) feedback.findViewById(R.id.gv_add_photos);
		// Tapping the first grid cell opens the picker; two picked photos give an adapter count of
		// 3, one more than the photos.
		photos.performItemClick(null, 0, 0);
		pick(2);
		assertEquals(3, photos.getAdapter().getCount());
		click(feedback, R.id.btn_submit);
		waitFor(feedback::isFinishing);
		JsonObject complaint = backend.table("complaints").get(0).getAsJsonObject();
		assertEquals("1", StubBackend.str(complaint, "complaintUserid"));
		assertEquals("1", StubBackend.str(complaint, "complaintIdentity"));
		assertEquals("接单提醒声音太小", StubBackend.str(complaint, "complaintContent"));
		// Both photos are uploaded and stored as a comma-joined list of backend image paths.
		String[] pics = StubBackend.str(complaint, "complaintPic").split(",");
		assertEquals(2, pics.length);
		for (String path : pics) {
			assertNotNull(backend.image(path));
		}
	}

	// ---------------------------------------------------------------- helpers

	/** Logs the nurse in as LoginActivity leaves it, and waits for the settings to be written. */
	private void logIn(String nurseId) throws Exception {
		// The district comes from the nurse's own row, so it matches what a real login would
		// store.
		App.setNurseId(nurseId);
		App.setDistrict(StubBackend.str(nurse(nurseId), "nurseDistrict"));
		App.setLoginStatic(true);
		// Polls until both values read back, so the next activity sees the nurse as logged in.
		waitFor(() -> nurseId.equals(App.getNurseId()) && App.getLoginStatic());
	}

	/** Nurse 2 on step 1, once it has what the server holds, taps next: step 2 with its lists loaded. */
	private NurseMajorAuthenActivity stepTwo() throws Exception {
		logIn("2");
		// Clears the static form data first so the wait below sees this activity's fetch, not a
		// value left by an earlier test.
		NurseInfoAuthenActivity.auth = null;
		NurseInfoAuthenActivity step1 = Robolectric.buildActivity(NurseInfoAuthenActivity.class).setup().get();
		waitFor(() -> NurseInfoAuthenActivity.auth != null);
		click(step1, R.id.tv_next_step);
		NurseMajorAuthenActivity step2 = open(step1, NurseMajorAuthenActivity.class);
		settle();
		return step2;
	}

	/**
	 * Builds MainActivity for the logged-in nurse and switches to the Mine tab.
	 */
	private MainActivity mineTab(String nurseId) throws Exception {
		logIn(nurseId);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.layout_mine);
		return main;
	}

	private void set(String nurseId, String field, String value) {
		// Writes under the backend's lock, the same lock every other backend access in this class
		// takes.
		synchronized (backend) {
			nurse(nurseId).addProperty(field, value);
		}
	}

	private JsonObject nurse(String nurseId) {
		synchronized (backend) {
			return backend.find("nurses", "nurseId", nurseId);
		}
	}

	/** The activity the given one started, of that class, built as the system would. */
	private static <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
		// The start can follow an asynchronous reply, so this waits for it; getNextStartedActivity
		// then consumes it, and a later open won't see the same intent again.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Answers the picker that GalleryFinal's PickActivity fires with n new images, as content Uris. */
	private void pick(int n) throws Exception {
		// Consumes the PickActivity start queued by the last click and builds that activity from
		// the intent, as the system would.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PickActivity.class.getName(), intent.getComponent().getClassName());
		PickActivity pickActivity = Robolectric.buildActivity(PickActivity.class, intent).setup().get();
		Intent picker = shadowOf(pickActivity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		// PickActivity launches ACTION_GET_CONTENT for a result; the same intent is also consumed
		// from the plain started list so later checks for started activities don't see it.
		assertEquals(picker, shadowOf(pickActivity).getNextStartedActivity());
		Intent result = new Intent();
		for (int i = 0; i < n; i++) {
			File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png");
			// Each image is 40 by 30 with one red pixel at (i, i), so the files differ; for n = 3
			// the pixels sit at (0,0), (1,1) and (2,2).
			BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
			img.setRGB(i, i, 0xFF0000);
			ImageIO.write(img, "png", file);
			Uri uri = Uri.parse("content://photos.test/" + i);
			// Serves each content Uri from its file, so the app's ContentResolver reads real PNG
			// bytes.
			shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
				try {
					return new FileInputStream(file);
				} catch (FileNotFoundException e) {
					throw new UncheckedIOException(e);
				}
			});
			if (n == 1) {
				result.setData(uri);
			} else if (i == 0) {
				result.setClipData(ClipData.newRawUri("photos", uri));
			} else {
				result.getClipData().addItem(new ClipData.Item(uri));
			}
		}
		shadowOf(pickActivity).receiveResult(picker, Activity.RESULT_OK, result);
		// Idles the main looper so PickActivity handles the result and finishes before the
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pickActivity.isFinishing());
	}

	/** Holds a finger on the view for a long press, then lifts it. */
	private static void longPress(View v) {
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Advances the looper past the tap and long-press timeouts plus 100 ms so the long-press
		// callback fires while the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row at position in the list of the latest dialog. */
	private static void chooseInList(int position) {
		// Every list dialog used here, units, departments and services, holds its rows in
		// lv_services.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_services);
		list.performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void button(int which) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AlertDialog) dialog).getButton(which).performClick();
		// Idles so the work the button handler posts runs before the caller checks the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	private static Object image(Activity activity, int id) {
		return ((ImageView) view(activity, id)).getDrawable();
	}

	/** True when Glide has put a loaded photo into the view. */
	private static boolean glide(Activity activity, int id) {
		return image(activity, id) instanceof GlideDrawable;
	}

	/** True when a view under the activity's window shows the text (a Snackbar's among them). */
	private static boolean shows(Activity activity, String text) {
		return shows(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first search that returns at the first TextView whose whole text equals the argument;
	 * partial matches don't count.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
