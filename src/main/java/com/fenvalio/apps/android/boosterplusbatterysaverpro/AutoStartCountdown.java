/*
 * Drives the protector screen's automatic choice by writing straight into the protector's
 * countdownView and continueSelected fields, so it must not be started before countdownView is
 * assigned.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.os.CountDownTimer;

/**
 * Each tick shows the seconds left on the protector screen. On finish, with no choice made, it
 * continues as if Continue had been pressed, so the activator starts when the screen closes.
 */
class AutoStartCountdown extends CountDownTimer {

	AutoStartCountdown(BoostersPlusBatterySaverProProtector protector, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.protector=protector;
	}

	final BoostersPlusBatterySaverProProtector protector;

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates the seconds, so 61999 ms left shows 61, not 62.
		protector.countdownView.setText(String.valueOf(millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		protector.continueSelected=true;
		protector.finish();
	}
}
