/*
 * Countdown timer that does nothing on each tick. When it runs out, it clears onprogress and
 * onmainactivity through the activator's applyEditor, which ends the in-progress mark that
 * LicenseCheckTask sets.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;

class ProgressTimer extends CountDownTimer {
	
	ProgressTimer(BoostersPlusBatterySaverProActivator activator, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activator=activator;
	}
	
	final BoostersPlusBatterySaverProActivator activator;
	
	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		// The preferences are fetched when the timer finishes rather than kept from construction,
		// with the activator serving as the Context.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activator);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putInt("onprogress", 0);
		editor.putInt("onmainactivity", 0);
		BoostersPlusBatterySaverProActivator.applyEditor(editor);
	}
}
