/*
 * Turns a refusal into a stored preference and a service stop, using the held service both as the
 * Context for the default preferences and as the service to stop.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.a.a.a.a.m;

/**
 * Receives the licence checker's refusal. It is stored as licensecode 0, which the activator reads
 * before it applies anything, and the licence service then stops itself.
 */
class LicenseResultHandler implements m {

	final BoostersPlusBatterySaverProLicenseServiceActivator service;

	LicenseResultHandler(BoostersPlusBatterySaverProLicenseServiceActivator service) {
		this.service=service;
	}

	@Override
	public void a(int reason) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putInt("licensecode", 0);
		BoostersPlusBatterySaverProLicenseServiceActivator.applyOrCommit(editor);
		service.stopSelf();
	}
}
