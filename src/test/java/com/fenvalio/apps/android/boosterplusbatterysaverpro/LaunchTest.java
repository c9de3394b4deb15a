/*
 * Checks through Start.launch() that a fresh install opens the main screen from launcher alias 01
 * with its default sections and options, and that opening records onmainactivity.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void mainScreenOpensFromLauncherAliasWithDefaults() throws Exception {
		Activity screen = Start.launch();

		// The component is the alias, not the activity, because launch() puts the alias name on
		// the intent.
		assertEquals(screen.getPackageName() + ".BoostersPlusBatterySaverProAlias01", screen.getIntent().getComponent().getClassName());
		assertTrue(screen instanceof BoostersPlusBatterySaverProActivity);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayoutInfo).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.linearLayoutRAMBooster).getVisibility());
		// No preferences are written beforehand, so this is checkBox9's default state.
		assertTrue(((CheckBox) screen.findViewById(R.id.checkBox9)).isChecked());
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(screen).getInt("onmainactivity", 0));
	}
}
