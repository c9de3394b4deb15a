/*
 * Broadcast receiver that starts the activator service unless a run looks under way. It reads
 * onprogress and onmainactivity, and ignores onprogress once more than 60000 ms of elapsed
 * realtime have passed since startonprogress. When neither flag counts as 1, it stores
 * runbyprotector and protectorpassed as 1 and then starts the service.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BoostersPlusBatterySaverProReceiverProtector extends BroadcastReceiver {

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
		int isonprogress=prefs.getInt("onprogress", 0);
		int isonmainactivity=prefs.getInt("onmainactivity", 0);
		long timestartprogress=prefs.getLong("startonprogress", 0);
		// elapsedRealtime counts from boot, so a startonprogress stored before a reboot can be
		// larger than now. The difference is then negative and onprogress is kept as stored, which
		// is why the boot receiver clears onprogress.
		long timediffprogress=SystemClock.elapsedRealtime()-timestartprogress;
		// For example, startonprogress 100000 with now 165000 gives 65000, which is over the
		// limit, so an onprogress left at 1 no longer blocks the start.
		if (timediffprogress>60000)  {
		  isonprogress=0;
		}
		if ((isonprogress!=1)&&(isonmainactivity!=1)) {
			editor.putInt("runbyprotector", 1);
			editor.putInt("protectorpassed", 1);
			applyOrCommit(editor);
	        Intent myIntent = new Intent(context, BoostersPlusBatterySaverProActivator.class);
	        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        context.startService(myIntent);
		}
		
    }

}
