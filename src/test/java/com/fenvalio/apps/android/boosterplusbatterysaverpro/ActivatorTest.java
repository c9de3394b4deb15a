/*
 * Robolectric tests of the activator service, the licence service and the purchase screen, all
 * sharing the app's default preferences as input and output. Each test writes feature flags and
 * drives the service either through run() or through a bare create and destroy. It then checks
 * three records: the lines in SU_LOG, the preference flags, and the notifications, toasts, alarms
 * and started components the shadows captured. run() drives the service until it stops itself,
 * while create and destroy alone exercise only the end-of-run path. SU_LOG and SU_DENIED live on
 * disk, so they are cleared around every test.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ActivatorTest {

	/**
	 * suLog() reads this file's non-empty lines as the commands the run sent to su, and treats a
	 * missing file as no commands.
	 */
	static final File SU_LOG = new File("target/su.log");
	/**
	 * createNewFile leaves it empty; the denied-root test relies only on the file existing.
	 */
	static final File SU_DENIED = new File("target/su-denied");

	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	final NotificationManager notifications = app.getSystemService(NotificationManager.class);
	final AlarmManager alarms = app.getSystemService(AlarmManager.class);
	/** The foreground notifications' texts, in the order the run showed them. */
	final Set<String> foreground = new LinkedHashSet<>();

	/**
	 * Kept from the last run() so a test can finish the service's lifecycle itself, as the
	 * unlicensed test does with destroy().
	 */
	ServiceController<BoostersPlusBatterySaverProActivator> controller;

	/**
	 * Runs both before and after each test, so a log or denial left by a failed test cannot change
	 * the next one; delete() just returns false when a file is absent.
	 */
	@Before
	@After
	public void resetStandIn() {
		SU_LOG.delete();
		SU_DENIED.delete();
	}

	/** Starts the activator as Android does and waits until its settings run stops it. */
	private BoostersPlusBatterySaverProActivator run() throws Exception {
		// startCommand(0, 1) passes no flags and start id 1, the same as a first start.
		controller = Robolectric.buildService(BoostersPlusBatterySaverProActivator.class).create().startCommand(0, 1);
		BoostersPlusBatterySaverProActivator activator = controller.get();
		// The deadline is wall-clock time 60000 ms ahead, so the assertion fails the test instead
		// of looping forever if the service never stops itself.
		long end = System.currentTimeMillis() + 60000;
		while (!shadowOf(activator).isStoppedBySelf()) {
			assertTrue("the run did not end", System.currentTimeMillis() < end);
			// The notification is sampled on every pass; the set keeps each distinct text once, in
			// first-seen order, however many passes see it.
			Notification shown = shadowOf(activator).getLastForegroundNotification();
			if (shown != null) {
				foreground.add(shadowOf(shown).getContentText().toString());
			}
			// The sleep lets other threads make progress, and idle() then runs whatever was posted
			// to the main looper, because the paused looper runs nothing on its own.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activator;
	}

	private List<String> suLog() throws Exception {
		List<String> sent = new ArrayList<>();
		if (SU_LOG.exists()) {
			for (String line : Files.readAllLines(SU_LOG.toPath())) {
				// Blank lines are dropped, so sent.size() - 2 in the first test indexes the
				// second-to-last real command.
				if (!line.isEmpty()) {
					sent.add(line);
				}
			}
		}
		return sent;
	}

	private String text(Notification notification) {
		return shadowOf(notification).getContentText().toString();
	}

	@Test
	public void runSendsEnabledFeaturesToRootAndRecordsThem() throws Exception {
		// inettype 2 selects the 1500 MTU line asserted below rather than 1400.
		prefs.edit().putInt("activate4", 1).putInt("activate11A", 1).putInt("activate11B", 1).putInt("activate11C", 1)
				.putInt("activate2", 1).putInt("inettype", 2).putInt("activate2B", 1).putInt("notification", 1).commit();

		BoostersPlusBatterySaverProActivator activator = run();

		List<String> sent = suLog();
		assertTrue(sent.contains("echo 100 > /proc/sys/vm/overcommit_ratio;"));
		assertTrue(sent.contains("setprop dalvik.vm.checkjni false"));
		assertFalse(sent.contains("echo 32 > /sys/module/lowmemorykiller/parameters/cost;"));
		assertTrue(sent.contains("ip link set dev wlan0 mtu 1500"));
		assertFalse(sent.contains("ip link set dev wlan0 mtu 1400"));
		assertTrue(sent.contains("setprop persist.radio.add_power_save 0"));
		assertFalse(sent.contains("setprop persist.radio.add_power_save 1"));
		assertFalse(sent.contains("echo 0 > /sys/module/pm2/parameters/sleep_mode;"));
		assertFalse(sent.contains("setprop framework.MAX_PROCESSES 2"));
		// The cache drop must be second-to-last: exactly one command follows it.
		assertEquals("sync; echo 3 > /proc/sys/vm/drop_caches", sent.get(sent.size() - 2));
		// onprogress is still 1 after the service stops itself; the end-of-run test shows it is
		// cleared later, after destroy.
		assertEquals(1, prefs.getInt("onprogress", 0));
		assertTrue(prefs.contains("startonprogress"));
		// With 0/1 flags the & is 1 only when both are 1, e.g. 1 & 0 = 0, so one assert covers
		// both features.
		assertEquals(1, prefs.getInt("hasactivated4", 0) & prefs.getInt("hasactivated2", 0));
		assertEquals(1, prefs.getInt("activator4", 0) & prefs.getInt("activator2", 0));
		// hasactivated stays 0 because the performance booster flag activate was never set.
		assertEquals(0, prefs.getInt("hasactivated", 0));
		// The set must hold exactly these two texts in this order: the start message first, then
		// the success message, and nothing else.
		assertEquals(List.of("Starting Boosters + BatterySaver Pro.\nIt takes some time to complete.",
				"BoostersBatterySaverPro successfully activated.\nTouch to configure."), new ArrayList<>(foreground));
		Notification kept = shadowOf(activator).getLastForegroundNotification();
		assertEquals(R.drawable.icon_notif, kept.icon);
		assertTrue(shadowOf(kept).isOngoing());
		assertTrue(activator.onBind(new Intent()) instanceof ActivatorBinder);
	}

	@Test
	public void deniedRootRecordsNothingAndReportsTheFailurePlainly() throws Exception {
		prefs.edit().putInt("activate3", 1).putInt("notification", 1).commit();
		// An existing SU_DENIED file makes root unavailable for this run.
		SU_DENIED.createNewFile();

		run();

		assertTrue(suLog().isEmpty());
		assertEquals(0, prefs.getInt("hasactivated3", 0));
		Notification result = shadowOf(notifications).getNotification(1);
		assertEquals("Failed. Need Root SuperUser privilege.\nTouch to configure.", text(result));
		assertEquals(R.drawable.icon_dis, result.icon);
		assertNull(result.tickerText);
	}

	@Test
	public void allFeaturesOffRollsBackAndTransparentIconIsUsed() throws Exception {
		// Only the transparent-icon flag is set, so every feature flag reads 0 and the run sends
		// the rollback list below instead of any feature command.
		prefs.edit().putInt("notificationTrans", 1).commit();

		run();

		// List equality also checks order: the six property resets come first, then a bare sync.
		assertEquals(List.of("setprop persist.sys.scrollingcache ''", "setprop persist.sys.sf.hw ''",
				"setprop persist.sys.ui.hw ''", "setprop persist.data_dsc_mtu ''", "setprop persist.data_netmgrd_mtu ''",
				"setprop persist.radio.add_power_save ''", "sync;"), suLog());
		Notification result = shadowOf(notifications).getNotification(1);
		assertEquals(R.drawable.icon_trans, result.icon);
		assertEquals("BoostersBatterySaverPro not active/deactivated.\nTouch to configure.", text(result));
		assertNull(result.tickerText);
	}

	@Test
	public void protectorRunPostsNothingAndSkipsInternet() throws Exception {
		// activate2 is on, yet the assertions show that a protector run sends no internet commands
		// and posts no notification of any kind.
		prefs.edit().putInt("runbyprotector", 1).putInt("activate2", 1).putInt("activate3", 1).commit();

		run();

		List<String> sent = suLog();
		assertTrue(sent.contains("echo 0 > /sys/module/pm2/parameters/sleep_mode;"));
		assertTrue(sent.stream().noneMatch(line -> line.contains("mtu") || line.contains("add_power_save")));
		assertTrue(foreground.isEmpty());
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		assertEquals(1, prefs.getInt("hasactivated3", 0));
	}

	@Test
	public void endOfRunToastsStatusRearmsAlarmAndClearsBusyFlagsLater() {
		prefs.edit().putInt("hasactivated", 1).putInt("activate", 1).putInt("activate1A", 1).putInt("activate1B", 1)
				.putInt("hasactivated4", 1).putInt("activate2", 1).putInt("onprogress", 1).putInt("onmainactivity", 1).commit();

		// create() then destroy() with no startCommand runs only the end-of-run path, reading the
		// flags above as if a run had just set them.
		Robolectric.buildService(BoostersPlusBatterySaverProActivator.class).create().destroy();

		// Traced from the flags: hasactivated with activate, 1A and 1B gives Activated with Triple
		// Booster; hasactivated4 gives RAM Booster activated; activate2 without hasactivated2
		// gives failed; the two features with no flags read deactivated.
		assertEquals("Performance Booster: Activated.\n(Triple Booster feature enabled)\n\nRAM Booster: Activated (need reboot)."
				+ "\n\nInternet Booster: failed!\n\nDigitizer Booster: deactivated.\n\nBattery Saver: deactivated.",
				ShadowToast.getTextOfLatestToast());
		assertEquals(BoostersPlusBatterySaverProLicenseServiceActivator.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// The shadow clock does not move between destroy and this line, so the first trigger is
		// exactly 180000 ms (3 min) ahead and it repeats every 21600000 ms (6 h).
		assertEquals(SystemClock.elapsedRealtime() + 180000, alarm.getTriggerAtMs());
		assertEquals(21600000, alarm.getIntervalMs());
		assertEquals(BoostersPlusBatterySaverProReceiverProtector.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// The busy flags are cleared by delayed main-thread work: still set 9 s after destroy,
		// gone by 11 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(1, prefs.getInt("onprogress", 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// getInt defaults of 1 make a missing key fail too; the sum is 0 only if both keys were
		// written as 0.
		assertEquals(0, prefs.getInt("onprogress", 1) + prefs.getInt("onmainactivity", 1));
	}

	@Test
	public void protectorRunsAndToastOffShowNoToastAndOnlyUserRunsArmTheAlarm() {
		prefs.edit().putInt("runbyprotector", 1).commit();
		Robolectric.buildService(BoostersPlusBatterySaverProActivator.class).create().destroy();
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		// shownToastCount is cumulative for the test, so this 0 covers both passes; with toast 0 a
		// user run still arms exactly one alarm.
		prefs.edit().putInt("runbyprotector", 0).putInt("toast", 0).commit();
		Robolectric.buildService(BoostersPlusBatterySaverProActivator.class).create().destroy();
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void licenceServiceStoresTheRefusalAndStops() {
		// create() alone is enough here for licensecode to be written and for the service to stop
		// itself.
		ServiceController<BoostersPlusBatterySaverProLicenseServiceActivator> licence =
				Robolectric.buildService(BoostersPlusBatterySaverProLicenseServiceActivator.class).create();

		// The default of 1 tells a written 0 apart from a missing key.
		assertEquals(0, prefs.getInt("licensecode", 1));
		assertTrue(shadowOf(licence.get()).isStoppedBySelf());
		assertTrue(licence.get().onBind(new Intent()) instanceof LicenseServiceBinder);
		licence.destroy();
	}

	@Test
	public void unlicensedRunAppliesNothingAndOpensThePurchaseScreen() throws Exception {
		// licensecode 0 is the stored refusal; activate4 is set to show that even an enabled
		// feature is not applied.
		prefs.edit().putInt("licensecode", 0).putInt("activate4", 1).putInt("onmainactivity", 1).commit();

		run();
		assertEquals(1, prefs.getInt("onprogress", 0));
		// Unlike the licensed path, destroy here clears onprogress and onmainactivity at once with
		// no looper idle, shows no toast, and opens the purchase screen.
		controller.destroy();

		assertTrue(suLog().isEmpty());
		assertEquals(0, prefs.getInt("hasactivated4", 0));
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(0, prefs.getInt("onprogress", 1) + prefs.getInt("onmainactivity", 1));
		Intent purchase = shadowOf(app).getNextStartedActivity();
		assertEquals(BoostersPlusBatterySaverProPleaseBuy.class.getName(), purchase.getComponent().getClassName());

		ActivityController<BoostersPlusBatterySaverProPleaseBuy> screen =
				Robolectric.buildActivity(BoostersPlusBatterySaverProPleaseBuy.class, purchase).setup();
		// The message is taken as the first child of the button's parent in the pleasebuy layout.
		TextView message = (TextView) ((ViewGroup) screen.get().findViewById(R.id.buttonbuy).getParent()).getChildAt(0);
		assertTrue(message.getText().toString().contains("not licensed"));
		((Button) screen.get().findViewById(R.id.buttonbuy)).performClick();
		// The store intent is the next started activity, because the purchase intent was already
		// taken from the queue above.
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
		assertTrue(screen.get().isFinishing());
	}
}
