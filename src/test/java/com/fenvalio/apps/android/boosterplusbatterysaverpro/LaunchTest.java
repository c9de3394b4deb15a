package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	@SuppressWarnings("unchecked")
	public void mainScreenOpensFromLauncherAliasWithDefaults() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo alias = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo;
		assertEquals(app.getPackageName() + ".BoostersPlusBatterySaverProAlias01", alias.name);
		launcher.setClassName(alias.packageName, alias.name);

		Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(alias.targetActivity), launcher).setup().get();

		assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayoutInfo).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.linearLayoutRAMBooster).getVisibility());
		assertTrue(((CheckBox) screen.findViewById(R.id.checkBox9)).isChecked());
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("onmainactivity", 0));
	}
}
