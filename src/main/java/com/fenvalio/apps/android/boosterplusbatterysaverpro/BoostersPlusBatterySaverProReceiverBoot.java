/*
 * Broadcast receiver that resets the app's run-state preferences and then decides what to launch.
 * It first writes 0 to the activator and hasactivated stage flags and to processing, onprogress,
 * runbyprotector and onmainactivity. If startup is 1, protectorpassed is 0 and
 * disableuncleanshutdown is 0, it shows the protector activity. If startup is 1 in any other case,
 * it clears protectorpassed and starts the activator service. The shutdown and protector receivers
 * set protectorpassed back to 1.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BoostersPlusBatterySaverProReceiverBoot extends BroadcastReceiver {

	private static final Method applyMethod = lookupApplyMethod();

	private static Method lookupApplyMethod() {
		try {
			return SharedPreferences.Editor.class.getMethod("apply");
		} catch (NoSuchMethodException unused) {
			return null;
		}
	}

	public static void applyOrCommit(SharedPreferences.Editor editor) {
		if (applyMethod != null) {
			try {
				applyMethod.invoke(editor, new Object[0]);
				return;
			} catch (InvocationTargetException e) {
			} catch (IllegalAccessException e) {
			}
		}
		editor.commit();
	}

    @Override
    public void onReceive(Context context, Intent intent) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("activator", 0);
		editor.putInt("activator2", 0);
		editor.putInt("activator3", 0);
		editor.putInt("activator3X", 0);
		editor.putInt("activator4", 0);
		editor.putInt("hasactivated", 0);
		editor.putInt("hasactivated2", 0);
		editor.putInt("hasactivated2B", 0);
		editor.putInt("hasactivated3", 0);
		editor.putInt("hasactivated3X", 0);
		editor.putInt("hasactivated4", 0);
		editor.putInt("processing", 0);
		// The protector receiver skips its start while onprogress or onmainactivity is 1, so
		// clearing both here lets it start the activator again.
		editor.putInt("onprogress", 0);
		editor.putInt("runbyprotector", 0);
		editor.putInt("onmainactivity", 0);
		applyOrCommit(editor);


		int restoresettings=prefs.getInt("startup", 0);
		// Defaults to 1 when it was never written, so a first run is not treated as a stop that
		// skipped the shutdown receiver.
		int protectorpassed=prefs.getInt("protectorpassed", 1);
		int disableuncleanshutdown=prefs.getInt("disableuncleanshutdown", 0);
		if ((restoresettings==1)&&(protectorpassed==0)&&(disableuncleanshutdown==0)) {
	        Intent myIntent = new Intent(context, BoostersPlusBatterySaverProProtector.class);
	        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        context.startActivity(myIntent);	
			// Only the local copy is zeroed, which keeps the next branch from also starting the
			// activator. The stored startup value stays unchanged.
			restoresettings=0;
		}
		if (restoresettings==1) {
			// protectorpassed is stored as 0 before the start. If nothing sets it back to 1, the
			// next pass shows the protector. For example, startup=1 with protectorpassed=1 starts
			// the activator and stores 0, while startup=1, protectorpassed=0 and
			// disableuncleanshutdown=0 shows the protector.
			editor.putInt("protectorpassed", 0);
			applyOrCommit(editor);
	        Intent myIntent = new Intent(context, BoostersPlusBatterySaverProActivator.class);
	        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        context.startService(myIntent);
		}
		
    }
}
