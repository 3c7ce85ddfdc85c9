/*
 * Starts a StubBackend before every test and stops it after, publishing its port and URLs as
 * system properties. The helpers bridge OkHttp's background calls and Robolectric's main looper,
 * which receives their replies: waitFor polls a condition between looper idles, and settle waits
 * until no call is running. type, click and view act on the matching view that is actually
 * visible, so tabs that reuse an id do not confuse a test. Subclasses read and change the
 * backend's tables through the protected field.
 */
package com.ralnevio.healthcarenurse;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubBackend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh stub backend from the seed for each test, on one port that ConnUrls reads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Replaced by startBackend before each test and stopped by stopBackend after it; subclasses
	 * query and edit its tables directly.
	 */
	protected StubBackend backend;

	@Before
	public void startBackend() throws IOException {
		// Before the first test the property is unset and 0 is passed; the property set just below
		// then records the bound port, so every later backend in the same JVM is given that same
		// number.
		backend = new StubBackend(Integer.getInteger("stub.port", 0));
		backend.start();
		System.setProperty("stub.port", String.valueOf(backend.port()));
		// Both URLs are set again for each new backend so they always name the running one.
		System.setProperty("nurse.server", backend.baseUrl());
		System.setProperty("nurse.photo", backend.photoUrl());
	}

	@After
	public void stopBackend() {
		// Runs after every test, failed ones included, because JUnit always calls @After methods.
		backend.stop();
	}

	/** Runs the main looper until the condition holds (network replies are posted to it), or fails after 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The 10 000 ms deadline is checked only after a failed check, so a condition that is
		// already true still returns even when late.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs any reply callbacks already posted, so the condition sees their
			// effects; the 50 ms sleep below gives OkHttp's threads time to answer between polls.
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(50);
		}
	}

	/** Runs until no request is in flight and its reply has been handled. */
	protected static void settle() throws Exception {
		// runningCallsCount drops to 0 when a call ends, which can be before its posted reply has
		// run on the main looper, hence the extra idle.
		waitFor(() -> com.dorletor.utils.okhttp.OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) view(activity, id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View v = view(activity, id);
		v.performClick();
		// Idling after the click runs whatever the click posted to the main looper before the test
		// checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view with this id that the user sees (a hidden tab may hold one with the same id), else the first. */
	protected static View view(Activity activity, int id) {
		// For example, with two tabs each holding the id and only the second visible, the search
		// skips the first tab's subtree and returns the second; if none is visible, findViewById
		// gives the first match in tree order, or null.
		View shown = shown(activity.getWindow().getDecorView(), id);
		return shown != null ? shown : activity.findViewById(id);
	}

	private static View shown(View view, int id) {
		// An INVISIBLE or GONE view ends the search down its branch, children included.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shown(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
