/*
 * Quick checks of app start and two shared utilities. LoginActivity is set up through Robolectric
 * and checked for the App instance, its settings helper and the login fields. Then the settings
 * helper's put, read and delete are checked, and NewBaseExpandableListAdapter is checked with null
 * lists and with its own group list handed back.
 */
package com.ralnevio.healthcarenurse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorletor.ui.adapter.NewBaseExpandableListAdapter;
import com.dorletor.utils.dao.sp.SharedPreferencesUtil;
import com.ralnevio.healthcarenurse.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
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

	@Test
	public void settingsReadBackEachWriteAndADeleteAfterAPutRemovesTheValue() {
		SharedPreferencesUtil sp = App.getSPUtils();
		sp.putValues("k", "v");
		assertEquals("v", sp.getString("k"));
		sp.deletValus("k");
		// After deletion getString gives the empty string, not null, for the missing key.
		assertEquals("", sp.getString("k"));
	}

	@Test
	public void expandableAdapterBuiltWithoutListsTakesGroupsAndKeepsThemWhenGivenItsOwnList() {
		// Both lists are null at construction; the view overrides just return the given view,
		// since only group data is exercised.
		NewBaseExpandableListAdapter<String> adapter = new NewBaseExpandableListAdapter<String>(App.getInstance(), null, null) {
			@Override
			public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
				return view;
			}

			@Override
			public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
				return view;
			}
		};
		adapter.setGroupData(Arrays.asList("内科", "外科"));
		assertEquals(2, adapter.getGroupCount());
		// Handing the adapter its own list back must still leave 外科 at index 1, which the
		// assertion reads to prove both groups survived.
		adapter.setGroupData(adapter.getGroupList());
		assertEquals("外科", adapter.getGroup(1));
	}
}
