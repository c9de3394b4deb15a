/*
 * AsyncTask that applies the booster settings through the activator when the stored licensecode is
 * 1, then stops the activator service. onPreExecute marks a run as in progress by writing
 * onprogress 1, onmainactivity 0 and the current elapsed realtime as startonprogress. The
 * protector receiver uses these values to hold off starting another run for up to 60000 ms.
 * doInBackground does the work off the main thread and returns null, and onPostExecute then calls
 * stopSelf.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.PreferenceManager;

class LicenseCheckTask extends AsyncTask<Object, Object, Object> {

	final BoostersPlusBatterySaverProActivator activator;
	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	int licenseCode;

	LicenseCheckTask(BoostersPlusBatterySaverProActivator activity) {
		super();
		this.activator=activity;
		prefs=PreferenceManager.getDefaultSharedPreferences(activator);
		editor=prefs.edit();
		// Read once when the task is built. It defaults to 1, so a missing value still applies the
		// settings.
		licenseCode=prefs.getInt("licensecode", 1);
	}

	public String checkLicenseInBackground(String... targets) {
		try {
	        if (licenseCode==1) {
				// Any exception from this call is caught, so onPostExecute still runs and stops
				// the service.
				activator.applyBoosterSettings(true);
	        }
		} catch (Exception e) {
		}
		return null;
	}

	public void onTaskDone(String targets) {
		super.onPostExecute(targets);
		activator.stopSelf();
	}

	public void publishTaskProgress(String... targets) {
		super.onProgressUpdate(targets);
	}

	@Override
	public Object doInBackground(Object... params) {
		return checkLicenseInBackground((String[]) params);
	}

	@Override
	public void onPostExecute(Object result) {
		onTaskDone((String) result);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		editor.putInt("onprogress", 1);
		editor.putInt("onmainactivity", 0);
		long timestartprogress=SystemClock.elapsedRealtime();
		editor.putLong("startonprogress", timestartprogress);
		BoostersPlusBatterySaverProActivator.applyEditor(editor);
	}

	@Override
	public void onProgressUpdate(Object... values) {
		publishTaskProgress((String[]) values);
	}
}
