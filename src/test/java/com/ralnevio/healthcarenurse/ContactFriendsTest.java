/*
 * Registers a content provider that answers every contacts query with the same two numbers, passes
 * the stub backend's friends URL (or a path it does not serve) to cn.smssdk.a.a with fixed key,
 * secret, uid and phone, then checks the Message handed to the test's callback. After each call
 * the test also reads what SPHelper has buffered: the phones already read and the new friends
 * found. The static instances are cleared before each test so every run starts from empty buffers.
 * answer turns the asynchronous callback into a plain return value for the assertions.
 */
package com.ralnevio.healthcarenurse;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import cn.smssdk.utils.SPHelper;
import stubserver.ContactsApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ContactFriendsTest extends AppTest {

	/** The device's contacts: a registered nurse and a stranger. */
	public static class Contacts extends ContentProvider {
		/**
		 * Always succeeds so Robolectric can register the provider; the write methods below are
		 * inert.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Answers every query, whatever its URI, projection or selection, with the same two
			// rows in one NUMBER column; the first is written with spaces, and the tests expect it
			// back as 13800000003 without them.
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
			c.addRow(new Object[] {"138 0000 0003"});
			c.addRow(new Object[] {"13912345678"});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The library keeps its manager and its buffers in statics: each test starts on its new app's empty buffers. */
	@Before
	public void newBuffers() throws Exception {
		// Both fields are static, hence the null receiver; setAccessible lets the write through
		// even when a field is private.
		for (Field field : new Field[] {cn.smssdk.a.a.class.getDeclaredField("instance"), SPHelper.class.getDeclaredField("instance")}) {
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	@Test
	public void findNewFriendsAnswersTheRegisteredNurseAmongContacts() throws Exception {
		// Registering under ContactsContract.AUTHORITY sends the app's contacts queries to the
		// Contacts provider above.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Context ctx = RuntimeEnvironment.getApplication();
		cn.smssdk.a.a manager = cn.smssdk.a.a.a(ctx);
		manager.a(backend.baseUrl() + ContactsApi.FRIENDS, "key", "secret", "uid", "13800000001");
		Message got = answer(callback -> manager.a(callback));
		// The test expects what and obj both to be 1, obj matching the single friend found in the
		// buffer checked below.
		assertEquals(1, got.what);
		assertEquals(1, got.obj);
		ArrayList<HashMap<String, Object>> kept = SPHelper.getInstance(ctx).getBufferedNewFriends();
		assertEquals(1, kept.size());
		// The buffered phone has lost the provider's spaces, and the nickname comes from the
		// backend's record for that number.
		assertEquals("13800000003", kept.get(0).get("phone"));
		assertEquals("王护士", kept.get(0).get("nickname"));
	}

	@Test
	public void contactSyncAsksOnlyForContactsAddedSinceTheLastRead() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Context ctx = RuntimeEnvironment.getApplication();
		cn.smssdk.a.a manager = cn.smssdk.a.a.a(ctx);
		manager.a(backend.baseUrl() + ContactsApi.FRIENDS, "key", "secret", "uid", "13800000001");
		// the stranger was read before; the nurse's number is new on the device
		SPHelper.getInstance(ctx).setBufferedContactPhones(new String[] {"13912345678"});
		SPHelper.getInstance(ctx).setBufferedNewFriends(new ArrayList<HashMap<String, Object>>());
		// The test expects the 7 passed here to come back as the message's what.
		Message got = answer(callback -> manager.a(7, callback));
		assertEquals(7, got.what);
		assertEquals(1, got.obj);
		assertEquals("13800000003", SPHelper.getInstance(ctx).getBufferedNewFriends().get(0).get("phone"));
		// Both device numbers are now buffered: the stranger seeded above plus the nurse's number
		// just read.
		assertEquals(2, SPHelper.getInstance(ctx).getBufferedContactPhones().length);
	}

	@Test
	public void aFailedLookupIsAskedAgainByFindNewFriendsAndBySync() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Context ctx = RuntimeEnvironment.getApplication();
		cn.smssdk.a.a manager = cn.smssdk.a.a.a(ctx);
		// A path the stub backend does not answer, so a lookup against it gives obj 0.
		String missing = backend.baseUrl() + "sms/missing.action";
		String friends = backend.baseUrl() + ContactsApi.FRIENDS;
		// Both numbers are seeded as already read; the failed lookup is still followed by a
		// successful one that reports the friend.
		SPHelper.getInstance(ctx).setBufferedContactPhones(new String[] {"13800000003", "13912345678"});
		manager.a(missing, "key", "secret", "uid", "13800000001");
		assertEquals(0, answer(callback -> manager.a(callback)).obj);
		manager.a(friends, "key", "secret", "uid", "13800000001");
		assertEquals(1, answer(callback -> manager.a(callback)).obj);  // asked again the same day
		// the sync: the nurse's number is new on the device, and its first lookup fails
		SPHelper.getInstance(ctx).setBufferedContactPhones(new String[] {"13912345678"});
		SPHelper.getInstance(ctx).setBufferedNewFriends(new ArrayList<HashMap<String, Object>>());
		manager.a(missing, "key", "secret", "uid", "13800000001");
		assertEquals(0, answer(callback -> manager.a(7, callback)).obj);
		// After the failed sync only the seeded number remains buffered, so the nurse's number is
		// not marked read; the successful sync after it finds the friend and the buffer grows to
		// 2.
		assertEquals(1, SPHelper.getInstance(ctx).getBufferedContactPhones().length);
		manager.a(friends, "key", "secret", "uid", "13800000001");
		assertEquals(1, answer(callback -> manager.a(7, callback)).obj);
		assertEquals(2, SPHelper.getInstance(ctx).getBufferedContactPhones().length);
	}

	/** Hands the call a callback and gives the message it answers (on any thread; a sync is posted 5 s later). */
	private static Message answer(Consumer<Handler.Callback> call) throws Exception {
		// The latch lets the test thread wait for a callback that may run on another thread, and
		// the AtomicReference carries its message across.
		CountDownLatch latch = new CountDownLatch(1);
		AtomicReference<Message> got = new AtomicReference<Message>();
		call.accept(msg -> {
			// Copied with Message.obtain because a Looper recycles a message once its dispatch
			// returns, which would clear what and obj before the test reads them.
			got.set(Message.obtain(msg));
			latch.countDown();
			return false;
		});
		// Advancing the main looper's clock by 5 s lets a sync posted with that delay run; the
		// latch then waits up to 10 s of real time.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(latch.await(10, TimeUnit.SECONDS));
		return got.get();
	}
}
