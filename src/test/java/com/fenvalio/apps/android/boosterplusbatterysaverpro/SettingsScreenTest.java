/*
 * Robolectric tests of the main settings screen, with preferences as both the input read on open
 * and the output written on close. Each test opens the screen through open(), works its
 * checkboxes, tabs and keys, then reads back public fields, view states, preferences, toasts,
 * dialogs and started services. Saving and starting the activator show up only after the screen
 * closes following the BACK dialog, so choose() finishes the lifecycle itself. startedServices()
 * drains the shadow's start queue, so calling it discards earlier starts such as the licence
 * service started on open.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	ActivityController<BoostersPlusBatterySaverProActivity> controller;
	BoostersPlusBatterySaverProActivity screen;

	/**
	 * setup() runs create through resume, so the stored settings are already applied when a test
	 * begins.
	 */
	private void open() {
		controller = Robolectric.buildActivity(BoostersPlusBatterySaverProActivity.class).setup();
		screen = controller.get();
	}

	private CompoundButton box(int id) {
		return (CompoundButton) screen.findViewById(id);
	}

	private int visibility(int id) {
		return screen.findViewById(id).getVisibility();
	}

	/**
	 * Drains every recorded start in order, as short class names with a leading dot, so a second
	 * call sees only later starts.
	 */
	private List<String> startedServices() {
		List<String> started = new ArrayList<>();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			started.add(intent.getComponent().getShortClassName());
		}
		return started;
	}

	/**
	 * Sends the key straight to onKeyDown, which raises the confirm dialog.
	 */
	private void pressBack() {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Clicks the latest dialog's button, runs the posted work, then pauses, stops and destroys the
	 * screen, because the saves and starts the tests check appear only after that.
	 */
	private void choose(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().destroy();
	}

	@Test
	public void openLoadsStoredSettingsAndStartsLicenceAndRootChecks() {
		// Traced inputs: activate1B is 1 while activate1A is unset, activate11A is 1 while
		// activate4 is 0, inettype 2 comes with activate2 1, and layout is 0.
		prefs.edit().putInt("activate", 1).putInt("activate1B", 1).putInt("activate4", 0).putInt("activate11A", 1)
				.putInt("inettype", 2).putInt("activate2", 1).putInt("launcherIcon", 3).putInt("notificationTrans", 1)
				.putInt("layout", 0).commit();
		// the root check runs where the test can see it fail
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		open();

		assertTrue(box(R.id.checkBox1).isChecked());
		assertTrue(box(R.id.checkBox1A).isEnabled());
		assertTrue(box(R.id.checkBox1B).isChecked());
		// checkBox1B keeps its stored check but is disabled, since its parent checkBox1A is off.
		assertFalse(box(R.id.checkBox1B).isEnabled());
		assertTrue(box(R.id.checkBox11A).isChecked());
		// checkBox11A is disabled because activate4 is 0, even though its own flag is 1.
		assertFalse(box(R.id.checkBox11A).isEnabled());
		assertFalse(box(R.id.checkBox11C).isEnabled());
		assertTrue(box(R.id.radioButton2).isChecked());
		assertTrue(box(R.id.radioButton2).isEnabled());
		assertTrue(box(R.id.radioButtonIcon3).isChecked());
		// notificationTrans 1 disables checkBox3, as clicking checkBox3A does in the options test.
		assertFalse(box(R.id.checkBox3).isEnabled());
		// layout 0 is the classic layout: the tab strip is gone and the sections show together.
		assertEquals(View.GONE, visibility(R.id.horizontalScrollView1));
		assertEquals(View.VISIBLE, visibility(R.id.linearLayoutOptions));
		assertEquals(View.VISIBLE, visibility(R.id.linearLayoutPerformanceBooster));
		assertEquals(1, prefs.getInt("onmainactivity", 0));
		// Opening starts only the licence service; the activator waits for the close path.
		assertEquals(List.of(".BoostersPlusBatterySaverProLicenseServiceActivator"), startedServices());
	}

	@Test
	public void busyRunClosesTheScreenAndSavesNothingUnlessTheMarkIsStale() {
		prefs.edit().putInt("onprogress", 1).putLong("startonprogress", SystemClock.elapsedRealtime() - 1000).commit();
		open();
		// The screen closes at once with the busy toast, and its close path then writes neither
		// layout nor onmainactivity.
		assertTrue(screen.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("busy"));
		controller.pause().stop().destroy();
		assertFalse(prefs.contains("layout"));
		assertFalse(prefs.contains("onmainactivity"));

		// A mark 60001 ms old counts as stale, so the screen opens normally and records itself.
		prefs.edit().putLong("startonprogress", SystemClock.elapsedRealtime() - 60001).commit();
		open();
		assertFalse(screen.isFinishing());
		assertEquals(1, prefs.getInt("onmainactivity", 0));
	}

	@Test
	public void tabsLayoutImageAndMenuSwitchSections() {
		open();
		// A tab click shows only its own section; the selected tab turns #BB4513 and bold, the
		// others #808080 with no typeface set.
		screen.findViewById(R.id.selectRAMBooster).performClick();
		assertEquals(View.VISIBLE, visibility(R.id.linearLayoutRAMBooster));
		assertEquals(View.GONE, visibility(R.id.linearLayoutInfo));
		assertEquals(View.GONE, visibility(R.id.linearLayoutOptions));
		TextView ram = screen.findViewById(R.id.selectRAMBooster);
		TextView options = screen.findViewById(R.id.selectOptions);
		assertEquals(Color.parseColor("#BB4513"), ram.getCurrentTextColor());
		assertEquals(Typeface.DEFAULT_BOLD, ram.getTypeface());
		assertEquals(Color.parseColor("#808080"), options.getCurrentTextColor());
		assertNull(options.getTypeface());

		// MENU returns to the Info section and resets the tab style.
		screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, visibility(R.id.linearLayoutInfo));
		assertEquals(View.GONE, visibility(R.id.linearLayoutRAMBooster));
		assertEquals(Color.parseColor("#808080"), ram.getCurrentTextColor());
		assertNull(ram.getTypeface());

		// The image toggles the layout: from the default tabbed layout the first click goes
		// classic, hiding the strip and showing every section, and the second click returns.
		screen.findViewById(R.id.imageViewChangeLayout).performClick();
		assertEquals("Classic Layout", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, visibility(R.id.horizontalScrollView1));
		assertEquals(View.VISIBLE, visibility(R.id.linearLayoutBatterySaver));
		screen.findViewById(R.id.imageViewChangeLayout).performClick();
		assertEquals("New Layout", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, visibility(R.id.horizontalScrollView1));
		assertEquals(View.GONE, visibility(R.id.linearLayoutBatterySaver));
	}

	@Test
	public void optionsSetTheirFlagsAndEnableTheirChildren() {
		open();
		// Checking a parent enables only its first child; that child then enables the next one.
		box(R.id.checkBox1).performClick();
		assertEquals(1, screen.activate);
		assertTrue(box(R.id.checkBox1A).isEnabled());
		assertFalse(box(R.id.checkBox1B).isEnabled());
		box(R.id.checkBox1A).performClick();
		assertTrue(box(R.id.checkBox1B).isEnabled());
		// Unchecking the parent disables both children but leaves activate1A at 1.
		box(R.id.checkBox1).performClick();
		assertFalse(box(R.id.checkBox1A).isEnabled());
		assertFalse(box(R.id.checkBox1B).isEnabled());
		assertEquals(1, screen.activate1A);

		box(R.id.checkBox11).performClick();
		assertTrue(box(R.id.checkBox11A).isEnabled());
		assertTrue(box(R.id.checkBox11C).isEnabled());
		assertFalse(box(R.id.checkBox11B).isEnabled());
		box(R.id.checkBox11A).performClick();
		box(R.id.checkBox11B).performClick();
		box(R.id.checkBox11C).performClick();
		assertEquals(1, screen.activate4 & screen.activate11A & screen.activate11B & screen.activate11C);

		// checkBox7 drives activate2 and enables checkBox7B and the type radios; radioButton2 sets
		// internetType to 2.
		box(R.id.checkBox7).performClick();
		assertTrue(box(R.id.checkBox7B).isEnabled());
		assertTrue(box(R.id.radioButton2).isEnabled());
		box(R.id.radioButton2).performClick();
		box(R.id.checkBox7B).performClick();
		assertEquals(2, screen.internetType);
		assertEquals(1, screen.activate2 & screen.activate2B);

		// checkBox3A sets notificationTrans and disables checkBox3.
		box(R.id.checkBox3A).performClick();
		assertFalse(box(R.id.checkBox3).isEnabled());
		box(R.id.checkBox6).performClick();
		box(R.id.checkBox6X).performClick();
		box(R.id.checkBox2).performClick();
		box(R.id.checkBox2A).performClick();
		// checkBox9 is checked by default, so this click sets toast to 0.
		box(R.id.checkBox9).performClick();
		// With 0/1 fields the & is 1 only if all five are 1.
		assertEquals(1, screen.notificationTrans & screen.activate3 & screen.activate3X & screen.startup & screen.disableUncleanShutdown);
		assertEquals(0, screen.toast);
	}

	@Test
	public void hideDescriptionsBlanksEveryDescriptionAndUncheckingRestoresThem() {
		open();
		int[] descriptions = {R.id.performancebooster, R.id.rambooster, R.id.internetbooster, R.id.digitizerbooster,
				R.id.batterysaver, R.id.notif, R.id.su2};
		List<String> texts = new ArrayList<>();
		for (int id : descriptions) {
			texts.add(((TextView) screen.findViewById(id)).getText().toString());
		}
		// checkBox8 blanks all seven descriptions; clicking it again restores the texts saved
		// first.
		box(R.id.checkBox8).performClick();
		for (int id : descriptions) {
			assertEquals("", ((TextView) screen.findViewById(id)).getText().toString());
		}
		box(R.id.checkBox8).performClick();
		for (int i = 0; i < descriptions.length; i++) {
			assertEquals(texts.get(i), ((TextView) screen.findViewById(descriptions[i])).getText().toString());
		}
		// The saved texts are non-empty, which is what gives the blank check above its meaning.
		assertFalse(texts.contains(""));
	}

	@Test
	public void iconRadioEnablesItsAliasOnly() {
		open();
		// Choosing icon 2 enables Alias02 and disables Alias01 and Alias03, so exactly one
		// launcher entry stays enabled.
		box(R.id.radioButtonIcon2).performClick();
		PackageManager packages = app.getPackageManager();
		for (int alias = 1; alias <= 3; alias++) {
			ComponentName name = new ComponentName(app, app.getPackageName() + ".BoostersPlusBatterySaverProAlias0" + alias);
			assertEquals(alias == 2 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					packages.getComponentEnabledSetting(name));
		}
		assertEquals(2, screen.launcherIcon);
	}

	@Test
	public void backThenYesSavesEverySettingAndStartsTheActivator() {
		// Flags left by a protector run; saving through the dialog resets both.
		prefs.edit().putInt("runbyprotector", 1).putInt("protectorpassed", 1).commit();
		open();
		box(R.id.checkBox11).performClick();
		screen.findViewById(R.id.selectOptions).performClick();
		box(R.id.checkBox9).performClick();
		// Drains the licence service start from open, so only the save's starts remain.
		startedServices();
		pressBack();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please Confirm", shadowOf(dialog).getTitle());
		// No feature that had been activated is turned off, so the message carries no restart
		// warning.
		assertFalse(shadowOf(dialog).getMessage().toString().contains("restart"));
		// Clears earlier toasts so the final assertNull covers only what the save shows, with
		// toast already turned off above.
		ShadowToast.reset();

		choose(AlertDialog.BUTTON_POSITIVE);

		// Untouched defaults are written too: layout 1 is the tabbed layout and inettype 1 the
		// default type.
		assertEquals(1, prefs.getInt("activate4", 0));
		assertEquals(0, prefs.getInt("toast", 1));
		assertEquals(1, prefs.getInt("layout", 0));
		assertEquals(1, prefs.getInt("inettype", 0));
		assertEquals(1, prefs.getInt("activator3X", 0));
		assertEquals(0, prefs.getInt("runbyprotector", 1));
		assertEquals(0, prefs.getInt("protectorpassed", 1));
		assertEquals(List.of(".BoostersPlusBatterySaverProActivator"), startedServices());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void backWarnsOfRebootWhenAnActivatedFeatureIsOffAndNoOnlySaves() {
		// Feature 3 is both enabled and recorded as activated, so turning it off makes the dialog
		// warn of a restart.
		prefs.edit().putInt("hasactivated3", 1).putInt("activate3", 1).commit();
		open();
		box(R.id.checkBox6).performClick();
		startedServices();
		pressBack();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("restart the device"));

		// No still saves the settings but starts nothing.
		choose(AlertDialog.BUTTON_NEGATIVE);

		assertEquals(0, prefs.getInt("activate3", 1));
		assertTrue(startedServices().isEmpty());
	}

	@Test
	public void leavingWithoutAChoiceShowsTheBackReminder() {
		open();
		// Pausing and stopping without a dialog choice shows the reminder toast.
		controller.pause().stop();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Use BACK Button"));
	}
}
