/*
 * Robolectric tests of the boot, shutdown and alarm receivers and of the protector screen, with
 * the default preferences as the shared state they all read and write. Each test sets flags,
 * delivers a broadcast or drives the protector, then checks the flags and which activity or
 * service was started. protectorpassed links these parts: shutdown sets it and boot reads and
 * resets it, so a boot with no shutdown before it is handled as unclean.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReceiversAndProtectorTest {

	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * The broadcast is delivered on the paused main looper, so idle() has to run before the
	 * receivers' effects can be asserted.
	 */
	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean activatorStarted() {
		// getNextStartedService removes the start it returns, so each call checks one start, and a
		// repeated check needs a new start.
		Intent started = shadowOf(app).getNextStartedService();
		return started != null && started.getComponent().getClassName().equals(BoostersPlusBatterySaverProActivator.class.getName());
	}

	private ActivityController<BoostersPlusBatterySaverProProtector> openProtector() {
		return Robolectric.buildActivity(BoostersPlusBatterySaverProProtector.class).setup();
	}

	@Test
	public void bootClearsRunFlagsAndShowsTheProtectorAfterAnUncleanShutdown() {
		// protectorpassed 0 means no shutdown was seen in the last session.
		prefs.edit().putInt("startup", 1).putInt("protectorpassed", 0).putInt("onprogress", 1).putInt("hasactivated4", 1).commit();

		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

		// With defaults of 1 the sum is 0 only if all three keys were written as 0, runbyprotector
		// included, although it was never set.
		assertEquals(0, prefs.getInt("onprogress", 1) + prefs.getInt("hasactivated4", 1) + prefs.getInt("runbyprotector", 1));
		assertEquals(BoostersPlusBatterySaverProProtector.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activatorStarted());
	}

	@Test
	public void bootStartsTheActivatorAfterACleanShutdownOrWithTheCheckOffAndNothingWithoutStartup() {
		// disableuncleanshutdown 1 skips the unclean check, so the activator starts even though
		// protectorpassed is 0.
		prefs.edit().putInt("startup", 1).putInt("protectorpassed", 0).putInt("disableuncleanshutdown", 1).commit();
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(activatorStarted());
		assertNull(shadowOf(app).getNextStartedActivity());

		// With the check on and a clean shutdown recorded, the activator starts and
		// protectorpassed is reset, so the next boot needs another shutdown to count as clean.
		prefs.edit().putInt("disableuncleanshutdown", 0).putInt("protectorpassed", 1).commit();
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(activatorStarted());
		assertEquals(0, prefs.getInt("protectorpassed", 1));

		// With startup 0, boot starts neither the activator nor the protector.
		prefs.edit().putInt("startup", 0).commit();
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertFalse(activatorStarted());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void shutdownMarksTheSessionPassed() {
		prefs.edit().putInt("protectorpassed", 0).commit();
		broadcast(new Intent(Intent.ACTION_SHUTDOWN));
		assertEquals(1, prefs.getInt("protectorpassed", 0));
	}

	@Test
	public void alarmStartsTheActivatorOnlyWhenNoRunIsRecentAndTheScreenIsClosed() {
		// An explicit intent to the protector receiver, the same target the repeating alarm uses.
		Intent alarm = new Intent(app, BoostersPlusBatterySaverProReceiverProtector.class);
		// Case 1: a run marked busy 1000 ms ago blocks the start, and runbyprotector stays
		// unwritten.
		prefs.edit().putInt("onprogress", 1).putLong("startonprogress", SystemClock.elapsedRealtime() - 1000).commit();
		broadcast(alarm);
		assertFalse(activatorStarted());
		assertFalse(prefs.contains("runbyprotector"));

		// Case 2: no run is busy, but the open main screen also blocks the start.
		prefs.edit().putInt("onprogress", 0).putInt("onmainactivity", 1).commit();
		broadcast(alarm);
		assertFalse(activatorStarted());

		// Case 3: the busy mark is 60001 ms old, one past 60000, so it counts as stale; with the
		// screen closed, the activator starts with runbyprotector and protectorpassed set to 1.
		prefs.edit().putInt("onprogress", 1).putLong("startonprogress", SystemClock.elapsedRealtime() - 60001)
				.putInt("onmainactivity", 0).commit();
		broadcast(alarm);
		assertTrue(activatorStarted());
		assertEquals(1, prefs.getInt("runbyprotector", 0) & prefs.getInt("protectorpassed", 0));
	}

	@Test
	public void protectorContinueStartsTheActivatorAsItCloses() {
		ActivityController<BoostersPlusBatterySaverProProtector> protector = openProtector();
		protector.get().findViewById(R.id.buttonerrorcontinue).performClick();
		// finish() only marks the screen as finishing; the start waits for destroy, which the test
		// drives by hand.
		assertTrue(protector.get().isFinishing());
		assertFalse(activatorStarted());
		protector.pause().stop().destroy();
		assertTrue(activatorStarted());
	}

	@Test
	public void protectorExitClosesWithoutStartingTheActivator() {
		ActivityController<BoostersPlusBatterySaverProProtector> protector = openProtector();
		protector.get().findViewById(R.id.buttonerrorexit).performClick();
		assertTrue(protector.get().isFinishing());
		// Exit closes the screen the same way, but destroy starts nothing.
		protector.pause().stop().destroy();
		assertFalse(activatorStarted());
	}

	@Test
	public void protectorCountsDownAndContinuesByItselfAfter62Seconds() {
		ActivityController<BoostersPlusBatterySaverProProtector> protector = openProtector();
		TextView countdown = protector.get().findViewById(R.id.countdown);
		// The first tick may read 62 or 61, because the seconds are truncated: 61999 ms left reads
		// 61.
		int secondsLeft = Integer.parseInt(countdown.getText().toString());
		assertTrue(secondsLeft == 61 || secondsLeft == 62);
		// Each idled second fires a tick on the shadow clock, so 30 s later the text is 30 lower
		// and the screen is still open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(secondsLeft - 30, Integer.parseInt(countdown.getText().toString()));
		assertFalse(protector.get().isFinishing());

		// 33 more seconds bring the total to 63, past the 62-second countdown, so onFinish has
		// closed the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(33));
		assertTrue(protector.get().isFinishing());
		protector.pause().stop().destroy();
		assertTrue(activatorStarted());
	}
}
