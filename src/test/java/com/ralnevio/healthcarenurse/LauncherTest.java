package com.ralnevio.healthcarenurse;

import android.widget.EditText;

import com.ralnevio.healthcarenurse.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class LauncherTest extends AppTest {

	@Test
	public void appStartsAndLoginOpensWithItsFields() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertSame(App.getInstance(), login.getApplication());
		assertNotNull(App.getSPUtils());
		assertNotNull((EditText) login.findViewById(R.id.et_input_phone));
		assertNotNull((EditText) login.findViewById(R.id.et_input_pwd));
		assertNotNull(login.findViewById(R.id.btn_login));
	}
}
