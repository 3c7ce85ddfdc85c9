/*
 * Walks the app from its login screen into the main screen as a user would, recording each screen
 * along the way. Each screen is settled, then its shown text is printed and its drawing saved as a
 * PNG. The login's outgoing intent is used to build the main screen, so that screen starts with
 * whatever the login put in it.
 */
package com.ralnevio.healthcarenurse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.ui.activity.LoginActivity;
import com.ralnevio.healthcarenurse.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README, "Start"): the stub backend, then the app from its launcher under Robolectric,
 * logged in as the seeded verified nurse; each screen's visible text is printed and a PNG saved under
 * target/screens/. Not a test (its name is outside surefire's patterns); run it with
 * mvn -B -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		show(login, "01-login");

		type(login, R.id.et_input_phone, "13800000001");
		type(login, R.id.et_input_pwd, "123456");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		// The login must have started MainActivity; its intent is passed on unchanged.
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		show(main, "02-main-orders");
	}

	/** Waits till no request is out, then prints the shown text of the screen and saves it as a PNG. */
	private static void show(Activity activity, String name) throws Exception {
		// Settles first, so the record shows loaded data rather than a half-filled layout.
		settle();
		View root = activity.getWindow().getDecorView().getRootView();
		StringBuilder text = new StringBuilder();
		collect(root, text);
		System.out.println("==== " + name + " (" + activity.getClass().getSimpleName() + ")\n" + text);

		// Under NATIVE graphics mode this draws real pixels; the bitmap takes the decor view's
		// full size.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens if missing; a file with the same name is overwritten.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("---- saved " + file);
	}

	/** The text (or, when empty, the hint) of every TextView that is shown on the screen. */
	private static void collect(View v, StringBuilder text) {
		// A view that is hidden or lies wholly off screen is skipped along with all its children.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			// An empty field contributes its hint instead, so empty inputs still show what they
			// ask for.
			CharSequence s = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (s != null && s.length() > 0) {
				text.append(s).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}
}
