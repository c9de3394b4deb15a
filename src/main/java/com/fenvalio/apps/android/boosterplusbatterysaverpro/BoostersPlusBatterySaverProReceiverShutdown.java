/*
 * Broadcast receiver that only stores protectorpassed as 1, using apply when the Editor has it and
 * commit otherwise. The boot receiver reads this flag. When the flag is still 0 and startup is
 * enabled, it shows the protector activity, so a 1 written here lets the next pass start the
 * activator directly.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BoostersPlusBatterySaverProReceiverShutdown extends BroadcastReceiver {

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
		editor.putInt("protectorpassed", 1);
		applyOrCommit(editor);
		
    }
}
