/*
 * Applies root-level system tuning chosen in the default shared preferences and reports the
 * outcome through an ongoing notification and toasts. applyBoosterSettings reads integer feature
 * flags, picks shell command lists for each enabled feature and hands each list to
 * runRootCommands, which opens a su shell, checks for uid 0 with id, and only then writes the
 * commands. runRootCommands resets the shared rootAvailable field on every call, and
 * applyBoosterSettings reads that field afterwards to store hasactivated keys and choose
 * notification text. Foreground handling goes through methods found by reflection in onCreate, so
 * it adapts to whichever of startForeground, stopForeground and setForeground exist.
 * onStartCommand runs a LicenseCheckTask, and onDestroy shows status toasts or a purchase screen,
 * starts another service and schedules a repeating alarm broadcast.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BoostersPlusBatterySaverProActivator extends Service
{
	

	/**
	 * Fetched again at the start of applyBoosterSettings and used by showNotification and
	 * setForegroundState; until applyBoosterSettings has run it is null, so those two methods
	 * depend on it having been called first on the paths that reach notify or cancelAll.
	 */
	NotificationManager notificationManager;
	/**
	 * Overwritten by every runRootCommands call, so after a sequence of calls it reflects only the
	 * last shell attempt; applyBoosterSettings reads it to decide whether to record hasactivated
	 * keys and which notification text to show.
	 */
	boolean rootAvailable = false;

	/**
	 * Parameter type lists used by onCreate to look up the foreground methods by reflection; a
	 * lookup succeeds only if a public method with exactly these parameter types exists on this
	 * class.
	 */
	private static final Class[] setForegroundArgTypes = new Class[] {
		boolean.class 
	};
	private static final Class[] startForegroundArgTypes = new Class[] {
		int.class, Notification.class 
	};
	private static final Class[] stopForegroundArgTypes = new Class[] {
		boolean.class 
	};
	
	/**
	 * Values concatenated directly into the setprop commands of the activate branch, so each must
	 * stay a plain token with no spaces or shell metacharacters.
	 */
	String maxProcesses = "2";
	String minHiddenApps = "2";
	String maxHiddenApps = "12";
	String maxActivities = "24";
	
	/**
	 * Resolved once when the class loads; stays null when SharedPreferences.Editor has no public
	 * apply(), which makes applyEditor fall back to commit().
	 */
	private static final Method applyMethod = getApplyMethod();
	private Method setForegroundMethod;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;

	/**
	 * Argument arrays reused across calls; each use overwrites the needed slots just before
	 * invokeMethod, so their contents are only meaningful during that call.
	 */
	private Object[] setForegroundArgs = new Object[1];
	private Object[] startForegroundArgs = new Object[2];
	private Object[] stopForegroundArgs = new Object[1];
	
	/**
	 * Returned from onBind for every bind request; the same instance is shared by all clients.
	 */
	public final IBinder binder = new ActivatorBinder(this);
	
	/**
	 * Looks up Editor.apply() by name; a missing method is swallowed and reported as null rather
	 * than thrown, so class loading never fails on this lookup.
	 */
	private static Method getApplyMethod() {
		Method method = null;
		try {
			method = SharedPreferences.Editor.class.getMethod("apply");
		}
		catch (NoSuchMethodException e) {
		}
		return method;
	}
	
	/**
	 * Use to work around no apply() in prior versions.
	 */
	public static void applyEditor(SharedPreferences.Editor editor) {
		// When apply() was found it is invoked and the method returns; if the invocation throws,
		// execution falls through so the edits are still saved with commit().
		if (applyMethod != null) {
			try {
				applyMethod.invoke(editor, new Object[0]);
				return;
			}
			catch (InvocationTargetException ex) {
				// ignore attempt, fall through to the commit
			}
			catch (IllegalAccessException ex) {
				// ignore attempt, fall through to the commit
			}
		}
        editor.commit();
    }
	
	
	/**
	 * First clears any previous foreground state or notifications through setForegroundState, then
	 * posts the new one. With isForegroundDesired true it prefers startForeground(id,
	 * notification), else setForeground(true) plus notify; with false, or when neither method
	 * exists, it cancels all of this app's notifications and posts the new one plainly.
	 */
	void showNotification(int id, Notification notification, boolean isForegroundDesired) {
		// Always passes true, so the earlier notification is removed via stopForeground(true) or
		// setForeground(false) before the replacement goes up, or cancelAll runs when neither
		// method exists.
		setForegroundState(id, true);
		if (startForegroundMethod != null && isForegroundDesired) {
			startForegroundArgs[0] = Integer.valueOf(id);
			startForegroundArgs[1] = notification;
			invokeMethod(startForegroundMethod, startForegroundArgs);
		}
		else if (setForegroundMethod != null && isForegroundDesired) {
			setForegroundArgs[0] = Boolean.TRUE;
			invokeMethod(setForegroundMethod, setForegroundArgs);
			// setForeground only changes process priority and posts nothing itself, so the
			// notification has to be sent separately here.
			notificationManager.notify(id, notification);
		}
		else {
			// cancelAll first so the single id 1 notification replaces whatever was showing
			// instead of sitting beside it.
			notificationManager.cancelAll();
			notificationManager.notify(id, notification);
		}
	}

	/**
	 * The id argument is not read here; the branch is chosen only by which reflected methods exist
	 * and by isForegroundDesired. Passing false skips both reflective branches and just cancels
	 * all notifications.
	 */
	void setForegroundState(int id, boolean isForegroundDesired) {
		if (stopForegroundMethod != null && isForegroundDesired) {
			// stopForeground(true) also removes the notification that startForeground had
			// attached.
			stopForegroundArgs[0] = Boolean.TRUE;
			invokeMethod(stopForegroundMethod, stopForegroundArgs);
		}
		else if (setForegroundMethod != null && isForegroundDesired) {
			setForegroundArgs[0] = Boolean.FALSE;
			invokeMethod(setForegroundMethod, setForegroundArgs);
		}
		else {
			notificationManager.cancelAll();
		}
	}

	/**
	 * Invokes the reflected method on this service; failures thrown inside the target or from
	 * access checks are swallowed, so a failed foreground change leaves the notification logic
	 * running as if it worked.
	 */
	void invokeMethod(Method method, Object[] args) {
		try {
			method.invoke(this, args);
		}
		catch (InvocationTargetException ex) {
			// ignore
		}
		catch (IllegalAccessException ex) {
			// ignore
		}
	}
	
    /**
     * Reads every flag from the default preferences, shows a starting notification, runs the
     * matching root command lists, records success keys and finally replaces the notification with
     * a result. Blocks the calling thread for the shell calls and for up to fifteen seconds of
     * sleeps.
     */
    public void applyBoosterSettings(boolean fromActivity)
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	SharedPreferences.Editor editor = prefs.edit();
    	
    	// Each feature flag is treated as on only when it equals 1; a missing key reads as 0, so a
    	// fresh install takes the rollback branch below.
    	int activate = prefs.getInt("activate", 0);
    	int activate1A = prefs.getInt("activate1A", 0);
    	int activate1B = prefs.getInt("activate1B", 0);
    	int activate11A = prefs.getInt("activate11A", 0);
    	int activate11B = prefs.getInt("activate11B", 0);
    	int activate11C = prefs.getInt("activate11C", 0);
    	int activate2 = prefs.getInt("activate2", 0);
    	int activate2B = prefs.getInt("activate2B", 0);
    	int activate3 = prefs.getInt("activate3", 0);
    	int activate3X = prefs.getInt("activate3X", 0);
    	int activate4 = prefs.getInt("activate4", 0);
    	
    	// Defaults to 1, so the internet section uses the 1400 MTU command list unless inettype
    	// has been set to another value.
    	int inettype = prefs.getInt("inettype", 1);
    	
    	int notification = prefs.getInt("notification", 0);
    	int notificationtrans = prefs.getInt("notificationTrans", 0);
    	
    	// These reads, like notification and launcherIcon, are taken before any command runs; the
    	// hasactivated keys are written back later only when a root call succeeds.
    	int hasActivated = prefs.getInt("hasactivated", 0);
    	int hasActivated2 = prefs.getInt("hasactivated2", 0);
    	int hasActivated3 = prefs.getInt("hasactivated3", 0);
    	int hasActivated3X = prefs.getInt("hasactivated3X", 0);
    	int hasActivated4 = prefs.getInt("hasactivated4", 0);
    	
    	// A value of 1 suppresses the notifications, the sleeps and the whole internet section, so
    	// runs flagged this way only apply the remaining features quietly.
    	int runByProtector = prefs.getInt("runbyprotector", 0);
    	
    	int launcherIcon = prefs.getInt("launcherIcon", 1);
    	
    	notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notifyDetails = new Notification(R.drawable.icon_notif, "Starting BoostersBatterySaverPro...\n", 0);
		// The PendingIntent wraps an empty Intent, so touching this first notification opens
		// nothing specific; the later result notification uses a real activity intent.
		PendingIntent intentTest = PendingIntent.getActivity(this, 0, new Intent(), 0);
		// FLAG_NO_CLEAR and FLAG_ONGOING_EVENT keep the notification from being swiped away or
		// removed by clear-all.
		notifyDetails.flags |= Notification.FLAG_NO_CLEAR;
		notifyDetails.flags |= Notification.FLAG_ONGOING_EVENT;
		notifyDetails.setLatestEventInfo(this, "Boosters Plus Battery Saver Pro", "Starting Boosters + BatterySaver Pro.\nIt takes some time to complete.", intentTest);
		if(runByProtector == 0)
		{
			showNotification(1, notifyDetails, true);
			try {
				// Pauses five seconds with the starting notification in the foreground before any
				// shell work; an interrupt just ends the pause early.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
			}
		}
		
		// All five top-level flags are off, so the persistent properties set by the feature
		// branches are reset to empty strings instead of applying anything.
		if(activate != 1 && activate2 != 1 && activate3 != 1 && activate3X != 1 && activate4 != 1)
		{
			// rollback changes to default state
			runRootCommands(new String[] {
					"",
					"setprop persist.sys.scrollingcache ''",
					"setprop persist.sys.sf.hw ''",
					"setprop persist.sys.ui.hw ''",
					"setprop persist.data_dsc_mtu ''",
					"setprop persist.data_netmgrd_mtu ''",
					"setprop persist.radio.add_power_save ''",
					
					"sync;",
					});
			
			// Set to true unconditionally after the rollback, so the later text checks report
			// deactivated instead of failed even when the su call found no root.
			rootAvailable= true;
			
		}
		else
		{
			// RAM section. Branch choice, traced: 11A=1 and 11B=1 writes the overcommit and
			// lowmemorykiller values plus dalvik properties; 11A=1 and 11B=0 writes the same
			// values without the dalvik properties; 11A=0 writes the smaller value set.
			if(activate4 == 1)
			{
				if(activate11A == 1)
				{
					if(activate11B == 1)
					{
						runRootCommands(new String[] {
								"",
								
								"echo 1 > /proc/sys/vm/overcommit_memory;",
								"echo 100 > /proc/sys/vm/overcommit_ratio;",
								
								"echo 96 > /sys/module/lowmemorykiller/parameters/cost;",
								
								"setprop dalvik.vm.execution-mode int:jit",
								"setprop dalvik.vm.checkjni false",
								"setprop dalvik.vm.check-dex-sum false",
								"setprop dalvik.vm.verify-bytecode false",
								
								"",
							});
					}
					else
					{
						runRootCommands(new String[] {
								"",
								
								"echo 1 > /proc/sys/vm/overcommit_memory;",
								"echo 100 > /proc/sys/vm/overcommit_ratio;",
								"echo 96 > /sys/module/lowmemorykiller/parameters/cost;",
								
								"",
							});
					}
				}
				else
				{
					runRootCommands(new String[] {
							"",
							
							"echo 1 > /proc/sys/vm/overcommit_memory;",
							"echo 70 > /proc/sys/vm/overcommit_ratio;",
							"echo 64 > /sys/module/lowmemorykiller/parameters/cost;",
							
							"",
						});
				}
				
				// Runs after the block above and writes cost again, so it overrides it: with 11A=1
				// and 11C=0 the final cost is 32, not 96. Only with 11C=1 does the earlier value
				// stay.
				if(activate11C == 0)
				{
					runRootCommands(new String[] {
							"",
							"echo 32 > /sys/module/lowmemorykiller/parameters/cost;",
							
							"",
						});
				}
				
				// rootAvailable here comes from the last runRootCommands call, the one at 247 when
				// 11C is 0, otherwise the one chosen above.
				if(rootAvailable)
				{
					editor.putInt("hasactivated4", 1);
					applyEditor(editor);
				}
	    		// The activator4 key is written whether or not root was confirmed; only
	    		// hasactivated4 depends on success, which is what onDestroy reads to report
	    		// status.
	    		editor.putInt("activator4", 1);
	    		applyEditor(editor);

			}
			// Battery section: writes pm2 idle-mode latency and residency values for the global
			// modes and for cpu0 through cpu4, then the dirty page writeback intervals.
			if(activate3 == 1)
			{
				
				runRootCommands(new String[] {
					"",
					
					"echo 3 > /sys/module/pm2/parameters/idle_sleep_mode;",
					"echo 0 > /sys/module/pm2/parameters/sleep_mode;",
					
					"echo 2000 > /sys/module/pm2/modes/power_collapse/latency;",
					"echo 1500 > /sys/module/pm2/modes/power_collapse_no_xo_shutdown/latency;",
					"echo 1000 > /sys/module/pm2/modes/ramp_down_and_wfi/latency;",
					"echo 500 > /sys/module/pm2/modes/standalone_power_collapse/latency;",
					"echo 2 > /sys/module/pm2/modes/wfi/latency;",
					
					"echo 20000 > /sys/module/pm2/modes/power_collapse/residency;",
					"echo 15000 > /sys/module/pm2/modes/power_collapse_no_xo_shutdown/residency;",
					"echo 10000 > /sys/module/pm2/modes/ramp_down_and_wfi/residency;",
					"echo 5000 > /sys/module/pm2/modes/standalone_power_collapse/residency;",
					"echo 0 > /sys/module/pm2/modes/wfi/residency;",
					
					"echo 2000 > /sys/module/pm2/modes/cpu0/power_collapse/latency;",
					"echo 1500 > /sys/module/pm2/modes/cpu0/power_collapse_no_xo_shutdown/latency;",
					"echo 1000 > /sys/module/pm2/modes/cpu0/ramp_down_and_wfi/latency;",
					"echo 500 > /sys/module/pm2/modes/cpu0/standalone_power_collapse/latency;",
					"echo 2 > /sys/module/pm2/modes/cpu0/wfi/latency;",
					
					"echo 20000 > /sys/module/pm2/modes/cpu0/power_collapse/residency;",
					"echo 15000 > /sys/module/pm2/modes/cpu0/power_collapse_no_xo_shutdown/residency;",
					"echo 10000 > /sys/module/pm2/modes/cpu0/ramp_down_and_wfi/residency;",
					"echo 5000 > /sys/module/pm2/modes/cpu0/standalone_power_collapse/residency;",
					"echo 0 > /sys/module/pm2/modes/cpu0/wfi/residency;",
					
					"echo 2000 > /sys/module/pm2/modes/cpu1/power_collapse/latency;",
					"echo 1500 > /sys/module/pm2/modes/cpu1/power_collapse_no_xo_shutdown/latency;",
					"echo 1000 > /sys/module/pm2/modes/cpu1/ramp_down_and_wfi/latency;",
					"echo 500 > /sys/module/pm2/modes/cpu1/standalone_power_collapse/latency;",
					"echo 2 > /sys/module/pm2/modes/cpu1/wfi/latency;",
					
					"echo 20000 > /sys/module/pm2/modes/cpu1/power_collapse/residency;",
					"echo 15000 > /sys/module/pm2/modes/cpu1/power_collapse_no_xo_shutdown/residency;",
					"echo 10000 > /sys/module/pm2/modes/cpu1/ramp_down_and_wfi/residency;",
					"echo 5000 > /sys/module/pm2/modes/cpu1/standalone_power_collapse/residency;",
					"echo 0 > /sys/module/pm2/modes/cpu1/wfi/residency;",
					
					"echo 2000 > /sys/module/pm2/modes/cpu2/power_collapse/latency;",
					"echo 1500 > /sys/module/pm2/modes/cpu2/power_collapse_no_xo_shutdown/latency;",
					"echo 1000 > /sys/module/pm2/modes/cpu2/ramp_down_and_wfi/latency;",
					"echo 500 > /sys/module/pm2/modes/cpu2/standalone_power_collapse/latency;",
					"echo 2 > /sys/module/pm2/modes/cpu2/wfi/latency;",
					
					"echo 20000 > /sys/module/pm2/modes/cpu2/power_collapse/residency;",
					"echo 15000 > /sys/module/pm2/modes/cpu2/power_collapse_no_xo_shutdown/residency;",
					"echo 10000 > /sys/module/pm2/modes/cpu2/ramp_down_and_wfi/residency;",
					"echo 5000 > /sys/module/pm2/modes/cpu2/standalone_power_collapse/residency;",
					"echo 0 > /sys/module/pm2/modes/cpu2/wfi/residency;",
					
					"echo 2000 > /sys/module/pm2/modes/cpu3/power_collapse/latency;",
					"echo 1500 > /sys/module/pm2/modes/cpu3/power_collapse_no_xo_shutdown/latency;",
					"echo 1000 > /sys/module/pm2/modes/cpu3/ramp_down_and_wfi/latency;",
					"echo 500 > /sys/module/pm2/modes/cpu3/standalone_power_collapse/latency;",
					"echo 2 > /sys/module/pm2/modes/cpu3/wfi/latency;",
					
					"echo 20000 > /sys/module/pm2/modes/cpu3/power_collapse/residency;",
					"echo 15000 > /sys/module/pm2/modes/cpu3/power_collapse_no_xo_shutdown/residency;",
					"echo 10000 > /sys/module/pm2/modes/cpu3/ramp_down_and_wfi/residency;",
					"echo 5000 > /sys/module/pm2/modes/cpu3/standalone_power_collapse/residency;",
					"echo 0 > /sys/module/pm2/modes/cpu3/wfi/residency;",
					
					"echo 2000 > /sys/module/pm2/modes/cpu4/power_collapse/latency;",
					"echo 1500 > /sys/module/pm2/modes/cpu4/power_collapse_no_xo_shutdown/latency;",
					"echo 1000 > /sys/module/pm2/modes/cpu4/ramp_down_and_wfi/latency;",
					"echo 500 > /sys/module/pm2/modes/cpu4/standalone_power_collapse/latency;",
					"echo 2 > /sys/module/pm2/modes/cpu4/wfi/latency;",
					
					"echo 20000 > /sys/module/pm2/modes/cpu4/power_collapse/residency;",
					"echo 15000 > /sys/module/pm2/modes/cpu4/power_collapse_no_xo_shutdown/residency;",
					"echo 10000 > /sys/module/pm2/modes/cpu4/ramp_down_and_wfi/residency;",
					"echo 5000 > /sys/module/pm2/modes/cpu4/standalone_power_collapse/residency;",
					"echo 0 > /sys/module/pm2/modes/cpu4/wfi/residency;",
					
					"echo 2000 > /proc/sys/vm/dirty_expire_centisecs;",
					"echo 1000 > /proc/sys/vm/dirty_writeback_centisecs;",
					
					"",
				});
				
				
				// When the internet feature is off, this sets add_power_save to 1; when it is on,
				// the internet block below writes it again based on activate2B, so that later
				// value wins.
				if(activate2 == 0)
				{
					runRootCommands(new String[] {
						"",
						
						"setprop persist.radio.add_power_save 1",
						
						"",
					});
				}
				
				if(rootAvailable)
				{
					editor.putInt("hasactivated3", 1);
					applyEditor(editor);
				}
	    		editor.putInt("activator3", 1);
	    		applyEditor(editor);
			}
			
			// Unlike the other features, turning this one off actively resets scrollingcache and
			// the sf.hw and ui.hw persistent properties to empty strings in the else branch.
			if(activate3X == 1)
			{
				
				runRootCommands(new String[] {
					"",
					
					"setprop persist.sys.scrollingcache 4",
					"setprop windowsmgr.max_events_per_sec 150",
					"setprop view.minimum_fling_velocity 150",
					"setprop view.maximum_fling_velocity 150",
					"setprop view.touch_slop 8",
					"setprop view.fading_edge_length 8",
					"setprop view.scroll_friction 0.001",
					
					"setprop debug.gr.swapinterval 1",
					"setprop debug.gr.hw 1",
					
					"setprop debug.egl.swapinterval 1",
					"setprop debug.egl.hw 1",
					
					"setprop debug.sf.hw 1",
					"setprop debug.ui.hw 1",
					
					"setprop persist.sys.sf.hw 1",
					"setprop persist.sys.ui.hw 1",
					
					"setprop debug.performance.tuning 1",
					"setprop video.accelerate.hw 1",
					"setprop ro.config.disable.hw_accel false",
					
					"",
				});
				
				
				
				if(rootAvailable)
				{
					editor.putInt("hasactivated3X", 1);
					applyEditor(editor);
				}
	    		editor.putInt("activator3X", 1);
	    		applyEditor(editor);
			}
			else
			{
				// rollback changes to default state
				runRootCommands(new String[] {
						"",
						"setprop persist.sys.scrollingcache ''",
						"setprop persist.sys.sf.hw ''",
						"setprop persist.sys.ui.hw ''",
						
						"",
					});
			}
			
			// Internet section, skipped entirely when runbyprotector is 1, in which case neither
			// the apply nor the rollback branch below runs.
			if((activate2 == 1) && (runByProtector == 0))
			{

				
	    		
			// The two lists differ only in the MTU value, 1400 or 1500, and in the buffer sizes,
			// 261120 or 256960 as the maximum; the ipv4 flag values are the same in both.
			if(inettype == 1)
			{
				
				// ip link changes the live interface MTU immediately, while the persist properties
				// carry the same value for later reads; interfaces that do not exist just make
				// that line fail in the shell without stopping the rest.
				runRootCommands(new String[] {
					"",
					
					"ip link set dev rmnet0 mtu 1400",
					"ip link set dev wlan0 mtu 1400",
					
					"setprop persist.data_dsc_mtu 1400",
					"setprop persist.data_netmgrd_mtu 1400",
					
					"setprop net.tcp.buffersize.default 4096,65280,261120,4096,65280,261120",
					"setprop net.tcp.buffersize.wifi    4096,65280,261120,4096,65280,261120",
					"setprop net.tcp.buffersize.umts    4096,65280,261120,4096,65280,261120",
					"setprop net.tcp.buffersize.edge    4096,65280,261120,4096,65280,261120",
					"setprop net.tcp.buffersize.gprs    4096,65280,261120,4096,65280,261120",
				
					"setprop net.tcp.buffersize.evdo    4096,65280,261120,4096,65280,261120",
					"setprop net.tcp.buffersize.evdo_a  4096,65280,261120,4096,65280,261120",
					"setprop net.tcp.buffersize.evdo_b  4096,65280,261120,4096,65280,261120",
					"setprop net.tcp.buffersize.hsdpa   4096,65280,261120,4096,65280,261120",
					"setprop net.tcp.buffersize.hspa    4096,65280,261120,4096,65280,261120",
					"setprop net.tcp.buffersize.hsupa   4096,65280,261120,4096,65280,261120",
					"setprop net.tcp.buffersize.lte     4096,65280,261120,4096,65280,261120",
					"setprop net.tcp.buffersize.ehrpd   4096,65280,261120,4096,65280,261120",
					
					"echo 0 > /proc/sys/net/ipv4/conf/default/secure_redirects",
			        "echo 0 > /proc/sys/net/ipv4/conf/default/accept_redirects",
			        "echo 0 > /proc/sys/net/ipv4/conf/default/accept_source_route",
			        "echo 0 > /proc/sys/net/ipv4/conf/all/secure_redirects",
			        
			        "echo 0 > /proc/sys/net/ipv4/conf/all/accept_redirects",
			        "echo 0 > /proc/sys/net/ipv4/conf/all/accept_source_route",
			        "echo 0 > /proc/sys/net/ipv4/ip_forward",
			        "echo 0 > /proc/sys/net/ipv4/ip_dynaddr",
			        "echo 0 > /proc/sys/net/ipv4/ip_no_pmtu_disc",
			        "echo 0 > /proc/sys/net/ipv4/tcp_ecn",
			        "echo 0 > /proc/sys/net/ipv4/tcp_timestamps",
			        
			        "echo 1 > /proc/sys/net/ipv4/tcp_tw_reuse",
			        "echo 1 > /proc/sys/net/ipv4/tcp_fack",
			        "echo 1 > /proc/sys/net/ipv4/tcp_sack",
			        "echo 1 > /proc/sys/net/ipv4/tcp_dsack",
			        "echo 1 > /proc/sys/net/ipv4/tcp_rfc1337",
			        "echo 1 > /proc/sys/net/ipv4/tcp_tw_recycle",
			        "echo 1 > /proc/sys/net/ipv4/tcp_window_scaling",
			        "echo 1 > /proc/sys/net/ipv4/tcp_moderate_rcvbuf",
			        "echo 1 > /proc/sys/net/ipv4/tcp_no_metrics_save",
			        
			        "echo 2 > /proc/sys/net/ipv4/tcp_synack_retries",
			        "echo 2 > /proc/sys/net/ipv4/tcp_syn_retries",
			        "echo 5 > /proc/sys/net/ipv4/tcp_keepalive_probes",
			        "echo 30 > /proc/sys/net/ipv4/tcp_keepalive_intvl",
			        "echo 30 > /proc/sys/net/ipv4/tcp_fin_timeout",
			        
			        "echo 1800 > /proc/sys/net/ipv4/tcp_keepalive_time",
			        
			        "echo 261120 > /proc/sys/net/core/rmem_max",
			        "echo 261120 > /proc/sys/net/core/wmem_max",
			       
			        "echo 261120 > /proc/sys/net/core/rmem_default",
			        "echo 261120 > /proc/sys/net/core/wmem_default",
			        
					"",
				});
			}
			else
			{
				runRootCommands(new String[] {
						"",
						
						"ip link set dev rmnet0 mtu 1500",
						"ip link set dev wlan0 mtu 1500",
						
						"setprop persist.data_dsc_mtu 1500",
						"setprop persist.data_netmgrd_mtu 1500",
						
						"setprop net.tcp.buffersize.default 4096,62780,256960,4096,62780,256960",
						"setprop net.tcp.buffersize.wifi    4096,62780,256960,4096,62780,256960",
						"setprop net.tcp.buffersize.umts    4096,62780,256960,4096,62780,256960",
						"setprop net.tcp.buffersize.edge    4096,62780,256960,4096,62780,256960",
						"setprop net.tcp.buffersize.gprs    4096,62780,256960,4096,62780,256960",
					
						"setprop net.tcp.buffersize.evdo    4096,62780,256960,4096,62780,256960",
						"setprop net.tcp.buffersize.evdo_a  4096,62780,256960,4096,62780,256960",
						"setprop net.tcp.buffersize.evdo_b  4096,62780,256960,4096,62780,256960",
						"setprop net.tcp.buffersize.hsdpa   4096,62780,256960,4096,62780,256960",
						"setprop net.tcp.buffersize.hspa    4096,62780,256960,4096,62780,256960",
						"setprop net.tcp.buffersize.hsupa   4096,62780,256960,4096,62780,256960",
						"setprop net.tcp.buffersize.lte     4096,62780,256960,4096,62780,256960",
						"setprop net.tcp.buffersize.ehrpd   4096,62780,256960,4096,62780,256960",
						
						"echo 0 > /proc/sys/net/ipv4/conf/default/secure_redirects",
				        "echo 0 > /proc/sys/net/ipv4/conf/default/accept_redirects",
				        "echo 0 > /proc/sys/net/ipv4/conf/default/accept_source_route",
				        "echo 0 > /proc/sys/net/ipv4/conf/all/secure_redirects",
				        
				        "echo 0 > /proc/sys/net/ipv4/conf/all/accept_redirects",
				        "echo 0 > /proc/sys/net/ipv4/conf/all/accept_source_route",
				        "echo 0 > /proc/sys/net/ipv4/ip_forward",
				        "echo 0 > /proc/sys/net/ipv4/ip_dynaddr",
				        "echo 0 > /proc/sys/net/ipv4/ip_no_pmtu_disc",
				        "echo 0 > /proc/sys/net/ipv4/tcp_ecn",
				        "echo 0 > /proc/sys/net/ipv4/tcp_timestamps",
				        
				        "echo 1 > /proc/sys/net/ipv4/tcp_tw_reuse",
				        "echo 1 > /proc/sys/net/ipv4/tcp_fack",
				        "echo 1 > /proc/sys/net/ipv4/tcp_sack",
				        "echo 1 > /proc/sys/net/ipv4/tcp_dsack",
				        "echo 1 > /proc/sys/net/ipv4/tcp_rfc1337",
				        "echo 1 > /proc/sys/net/ipv4/tcp_tw_recycle",
				        "echo 1 > /proc/sys/net/ipv4/tcp_window_scaling",
				        "echo 1 > /proc/sys/net/ipv4/tcp_moderate_rcvbuf",
				        "echo 1 > /proc/sys/net/ipv4/tcp_no_metrics_save",
				        
				        "echo 2 > /proc/sys/net/ipv4/tcp_synack_retries",
				        "echo 2 > /proc/sys/net/ipv4/tcp_syn_retries",
				        "echo 5 > /proc/sys/net/ipv4/tcp_keepalive_probes",
				        "echo 30 > /proc/sys/net/ipv4/tcp_keepalive_intvl",
				        "echo 30 > /proc/sys/net/ipv4/tcp_fin_timeout",
				        
				        "echo 1800 > /proc/sys/net/ipv4/tcp_keepalive_time",
				       		        
				        "echo 256960 > /proc/sys/net/core/rmem_max",
				        "echo 256960 > /proc/sys/net/core/wmem_max",
				       
				        "echo 256960 > /proc/sys/net/core/rmem_default",
				        "echo 256960 > /proc/sys/net/core/wmem_default",
				        
						"",
				});
			}
			
			// Both branches set add_power_save, so after this block its value is 0 when activate2B
			// is 1 and 1 otherwise, replacing whatever the battery section wrote.
			if(activate2B == 1)
			{
				runRootCommands(new String[] {
						"",
						
						"setprop persist.radio.add_power_save 0",
						
						"",
				});
			}
			else
			{
				runRootCommands(new String[] {
						"",
						
						"setprop persist.radio.add_power_save 1",
						
						"",
				});
			}
			
			// rootAvailable reflects the add_power_save call just above, the last shell run in
			// this section.
			if(rootAvailable)
			{
				editor.putInt("hasactivated2", 1);
				applyEditor(editor);
			}
    		editor.putInt("activator2", 1);
    		applyEditor(editor);
			}
	    	else if((activate2 == 0) && (runByProtector == 0))
	    	{
	    		// Internet off: the MTU properties are cleared in both branches, but
	    		// add_power_save is cleared only when the battery feature is off, so the value 1
	    		// written by the battery section stays.
	    		if(activate3 == 1)
				{
					// rollback changes to default state
					runRootCommands(new String[] {
							"",
							"setprop persist.data_dsc_mtu ''",
							"setprop persist.data_netmgrd_mtu ''",
							
							"",
						});
				}
	    		else
	    		{
	    			runRootCommands(new String[] {
							"",
							"setprop persist.data_dsc_mtu ''",
							"setprop persist.data_netmgrd_mtu ''",
							
							"setprop persist.radio.add_power_save ''",
							
							"",
						});
	    		}
	    	}	    		
	    	
	    	
	    	// Performance section. Traced: 1A=1, 1B=1 gives sched_compat_yield 0 and page-cluster
	    	// 0; 1A=1, 1B=0 gives 0 and 3; 1A=0 gives 1 and 3. The process and hidden-app
	    	// properties are the same in all three, built from the string fields.
	    	if(activate == 1)
	    	{    	
		    	if(activate1A == 1)
				{
		    		if(activate1B == 1)
		    		{
		    			runRootCommands(new String[] {
								"",
								
								"setprop framework.ENFORCE_PROCESS_LIMIT false",
								"setprop framework.MAX_ACTIVITIES " + maxActivities,
								"setprop framework.MIN_HIDDEN_APPS " + minHiddenApps,
								"setprop framework.MAX_HIDDEN_APPS " + maxHiddenApps,
								"setprop framework.MAX_PROCESSES " + maxProcesses,
								
								"setprop MAX_ACTIVITIES " + maxActivities,
								"setprop MIN_HIDDEN_APPS " + minHiddenApps,
								"setprop MAX_HIDDEN_APPS " + maxHiddenApps,
								"setprop MAX_PROCESSES " + maxProcesses,
								
								"setprop sys.mem.min_hidden_apps " + minHiddenApps,
								"setprop sys.mem.max_hidden_apps " + maxHiddenApps,
								"setprop ENFORCE_PROCESS_LIMIT false",
								
								"echo 0 > /proc/sys/kernel/sched_compat_yield",
								
								"echo 0 > /proc/sys/vm/page-cluster",
								
								"",
		    				});
		    		}
		    		else
		    		{
		    			runRootCommands(new String[] {
								"",
								
								"setprop framework.ENFORCE_PROCESS_LIMIT false",
								"setprop framework.MAX_ACTIVITIES " + maxActivities,
								"setprop framework.MIN_HIDDEN_APPS " + minHiddenApps,
								"setprop framework.MAX_HIDDEN_APPS " + maxHiddenApps,
								"setprop framework.MAX_PROCESSES " + maxProcesses,
								
								"setprop MAX_ACTIVITIES " + maxActivities,
								"setprop MIN_HIDDEN_APPS " + minHiddenApps,
								"setprop MAX_HIDDEN_APPS " + maxHiddenApps,
								"setprop MAX_PROCESSES " + maxProcesses,
								
								"setprop sys.mem.min_hidden_apps " + minHiddenApps,
								"setprop sys.mem.max_hidden_apps " + maxHiddenApps,
								"setprop ENFORCE_PROCESS_LIMIT false",
								
								"echo 0 > /proc/sys/kernel/sched_compat_yield",
								
								"echo 3 > /proc/sys/vm/page-cluster",
								
								"",
		    				});
		    		}
				}
		    	else
	    		{
	    			runRootCommands(new String[] {
	    					"",
							
							"setprop framework.ENFORCE_PROCESS_LIMIT false",
							"setprop framework.MAX_ACTIVITIES " + maxActivities,
							"setprop framework.MIN_HIDDEN_APPS " + minHiddenApps,
							"setprop framework.MAX_HIDDEN_APPS " + maxHiddenApps,
							"setprop framework.MAX_PROCESSES " + maxProcesses,
							
							"setprop MAX_ACTIVITIES " + maxActivities,
							"setprop MIN_HIDDEN_APPS " + minHiddenApps,
							"setprop MAX_HIDDEN_APPS " + maxHiddenApps,
							"setprop MAX_PROCESSES " + maxProcesses,
							
							"setprop sys.mem.min_hidden_apps " + minHiddenApps,
							"setprop sys.mem.max_hidden_apps " + maxHiddenApps,
							"setprop ENFORCE_PROCESS_LIMIT false",
							
							"echo 1 > /proc/sys/kernel/sched_compat_yield",
							
							"echo 3 > /proc/sys/vm/page-cluster",
							
							"",
	    				});
	    		}
		    	
		    	// Success depends only on this section's single shell call, since it is the last
		    	// runRootCommands before the check.
		    	if(rootAvailable)
				{
					editor.putInt("hasactivated", 1);
					applyEditor(editor);
				}
	    		editor.putInt("activator", 1);
	    		applyEditor(editor);

			}

	    	// Runs for any active feature: sync writes dirty pages first so that writing 3 to
	    	// drop_caches can free the page cache along with dentries and inodes.
	    	runRootCommands(new String[] {
			"",
			
			"sync; echo 3 > /proc/sys/vm/drop_caches",
			
			"sync;",
			});
		}
    	
    	
    	// Same condition as the rollback test above: deactivated text and icon_dis when all five
    	// flags are off, activated text otherwise.
    	notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	String tickerSE = "";
    	int iconSE = 0;
    	
    	if(activate != 1 && activate2 != 1 && activate3 != 1 && activate3X != 1 && activate4 != 1)
    	{
    		tickerSE = "BoostersBatterySaverPro has started.\nBoostersBatterySaverPro deactivated.\n";
    		iconSE = R.drawable.icon_dis;
    	}
    	else
    	{
    		tickerSE = "BoostersBatterySaverPro has started.\nBoostersBatterySaverPro activated.\n";
    		iconSE = R.drawable.icon_notif;
    	}
    	
    	// Overrides the choice above; rootAvailable is whatever the last shell call left, so a
    	// failure in an earlier section alone does not show here.
    	if(rootAvailable == false)
    	{
    		tickerSE = "BoostersBatterySaverPro has started.\nFailed. Need SuperUser privilege.\n";
    		iconSE = R.drawable.icon_dis;
    	}

		Notification notifyDetails2 = new Notification(iconSE, tickerSE, 0);
		
		String contentSE = "BoostersBatterySaverPro not active/deactivated.\nTouch to configure.";
		
		// Content text follows the same precedence as the ticker: active beats inactive, and a
		// failed last root check beats both.
		if(activate == 1 || activate2 == 1 || activate3 == 1 || activate3X == 1 || activate4 == 1)
    	{
    		contentSE = "BoostersBatterySaverPro successfully activated.\nTouch to configure.";
    	}

	   	if(rootAvailable == false)
    	{
	   		contentSE = "Failed. Need Root SuperUser privilege.\nTouch to configure.";
	   	}
	   	
	   	// Unlike the starting notification, this one opens the app's main activity when touched.
	   	Intent i = new Intent(this, BoostersPlusBatterySaverProActivity.class);
		PendingIntent intentTest2 = PendingIntent.getActivity(this, 0, i, 0);
		notifyDetails2.flags |= Notification.FLAG_NO_CLEAR;
		notifyDetails2.flags |= Notification.FLAG_ONGOING_EVENT;
		notifyDetails2.setLatestEventInfo(this, "Boosters Plus Battery Saver Pro", contentSE, intentTest2);
		// Shows the result in the foreground for ten seconds before the final notification mode
		// below is applied.
		if(runByProtector == 0)
		{
			showNotification(1, notifyDetails2, true);
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
			}
		}


		// Three outcomes with root confirmed: notification 1 and notificationTrans 0 keeps the
		// foreground notification; notificationTrans 1 reposts it with icon_trans; any other case
		// reposts it unchanged. All reposts drop the ticker and leave foreground state. With no
		// root the last branch is taken.
		if((notification == 1) && (notificationtrans == 0) && (rootAvailable))
		{
			// the foreground notification stays as it is
		}
		else if((notificationtrans == 1) && (rootAvailable))
		{
			if(runByProtector == 0)
			{
				notifyDetails2.icon = R.drawable.icon_trans;
				// A null ticker means the repost updates the notification silently instead of
				// scrolling the text again.
				notifyDetails2.tickerText = null;
				showNotification(1, notifyDetails2, false);
			}
		}
		else
		{
			if(runByProtector == 0)
			{
				notifyDetails2.tickerText = null;
				showNotification(1, notifyDetails2, false);
			}
		}
    }
	
	/**
	 * Opens a su shell, sends id and reads one output line; only if it contains uid=0 are the
	 * commands written, one per line, so a shell without root receives just exit. Tries
	 * ProcessBuilder first and, if root was not confirmed, repeats the whole attempt once with
	 * Runtime.exec.
	 */
	public void runRootCommands(String[] command)
	{
		Process process = null;
		DataOutputStream os = null;
		try
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BoostersPlusBatterySaverProActivator.this);
			SharedPreferences.Editor editor = prefs.edit();
			// isroot and processing are reset before each attempt, so other code reading them sees
			// 0 while the shell is starting.
			editor.putInt("isroot", 0);
			editor.putInt("processing", 0);
			applyEditor(editor);
			
			// Cleared up front so any exception below leaves the call marked as failed.
			rootAvailable = false;
			
			process = new ProcessBuilder("su").start();
			os = new DataOutputStream(process.getOutputStream());
			
			BufferedReader osRes = new BufferedReader(new InputStreamReader(process.getInputStream()));
			
			os.writeBytes("id\n");
			os.flush();
			// readLine blocks until the shell answers id; if su exits or gives no output it
			// returns null and the commands are skipped.
			String currUid = osRes.readLine();

		    if (currUid != null && currUid.contains("uid=0"))
		    {
		    	rootAvailable = true;
		        editor.putInt("isroot", 1);
				editor.putInt("processing", 1);
				applyEditor(editor);
				
				for (String currCommand : command)
				{
					// Each array element becomes one shell line; the empty strings at the start
					// and end of the lists just send blank lines.
					os.writeBytes(currCommand + "\n");
					os.flush();
				}
		    }

		    // exit ends the shell after the queued commands, and waitFor then blocks until they
		    // have all run, so processing returns to 0 only once the commands are done.
		    os.writeBytes("exit\n");
		    os.flush();
		    
		    os.close();
		    process.waitFor();
		    
		    editor.putInt("processing", 0);
		    applyEditor(editor);
		}
		catch (IOException e)
		{
			
		}
		catch (InterruptedException e)
		{
			
		}
		finally
		{
			// The process is destroyed on every path, including after exceptions, which are
			// otherwise ignored.
			if (process != null) process.destroy();
		}
		
		// Second attempt through Runtime.exec; it performs the same id check, command writing and
		// preference updates as the block above.
		if(rootAvailable == false)
		{
			try
			{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BoostersPlusBatterySaverProActivator.this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("isroot", 0);
				editor.putInt("processing", 0);
				applyEditor(editor);
				
				rootAvailable = false;
				
				process = Runtime.getRuntime().exec("su");
				os = new DataOutputStream(process.getOutputStream());
				
				BufferedReader osRes = new BufferedReader(new InputStreamReader(process.getInputStream()));
				
				os.writeBytes("id\n");
				os.flush();
				String currUid = osRes.readLine();

			    if (currUid != null && currUid.contains("uid=0"))
			    {
			    	rootAvailable = true;
			        editor.putInt("isroot", 1);
					editor.putInt("processing", 1);
					applyEditor(editor);
					
					for (String currCommand : command)
					{
						os.writeBytes(currCommand + "\n");
						os.flush();
					}
			    }

			    os.writeBytes("exit\n");
			    os.flush();
			    
			    os.close();
			    process.waitFor();
			    
			    editor.putInt("processing", 0);
			    applyEditor(editor);
			}
			catch (IOException e)
			{
				
			}
			catch (InterruptedException e)
			{
				
			}
			finally
			{
				if (process != null) process.destroy();
			}
		}
	}

	/**
	 * Every binding client gets the same binder object created with this service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * startForeground and stopForeground are looked up together in one try, so either both are set
	 * or, if either is missing, both are null; setForeground is looked up separately because it
	 * can exist on its own.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			startForegroundMethod = getClass().getMethod("startForeground", startForegroundArgTypes);
			stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundArgTypes);
		}
		catch (NoSuchMethodException e) {
			// Running on an older platform.
			startForegroundMethod = stopForegroundMethod = null;
		}
		try {
			setForegroundMethod = getClass().getMethod("setForeground", setForegroundArgTypes);
		}
		catch (NoSuchMethodException e) {
			setForegroundMethod = null;
		}
	}
	
	/**
	 * Reads the same flags as applyBoosterSettings and builds one status line per feature for the
	 * toasts, then starts another service, schedules the alarm and runs a ProgressTimer or clears
	 * two preference keys depending on licensecode.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		SharedPreferences prefsCur = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to 1, so the purchase screen below appears only when licensecode has been
		// stored as 0.
		int licenseType = prefsCur.getInt("licensecode", 1);
    	int activate = prefsCur.getInt("activate", 0);
    	int activate1A = prefsCur.getInt("activate1A", 0);
    	int activate1B = prefsCur.getInt("activate1B", 0);
    	int activate11A = prefsCur.getInt("activate11A", 0);
    	int activate11B = prefsCur.getInt("activate11B", 0);
    	int activate11C = prefsCur.getInt("activate11C", 0);
    	int activate2 = prefsCur.getInt("activate2", 0);
    	int activate2B = prefsCur.getInt("activate2B", 0);
    	int activate3 = prefsCur.getInt("activate3", 0);
    	int activate3X = prefsCur.getInt("activate3X", 0);
    	int activate4 = prefsCur.getInt("activate4", 0);

    	int hasActivated = prefsCur.getInt("hasactivated", 0);
    	int hasActivated2 = prefsCur.getInt("hasactivated2", 0);
    	int hasActivated3 = prefsCur.getInt("hasactivated3", 0);
    	int hasActivated3X = prefsCur.getInt("hasactivated3X", 0);
    	int hasActivated4 = prefsCur.getInt("hasactivated4", 0);
    	
    	int toast = prefsCur.getInt("toast", 1);
    	int runByProtector = prefsCur.getInt("runbyprotector", 0);
    	
    	String status_activated = "deactivated.";
    	String status_activated2 = "deactivated.";
    	String status_activated3 = "deactivated.";
    	String status_activated3X = "deactivated.";
    	String status_activated4 = "deactivated.";
    	
    	
    	// Runs flagged by runbyprotector never show toasts, whatever the toast preference holds.
    	if(runByProtector == 1)
    		toast = 0;
    	
    	if(licenseType == 0)
		{
			// Launched from a service, so FLAG_ACTIVITY_NEW_TASK is needed; in this branch no
			// status toasts are shown.
			Intent mainActivity = new Intent(this, BoostersPlusBatterySaverProPleaseBuy.class);
			mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			this.startActivity(mainActivity);
		}
    	else
    	{
    	if(toast == 1)
    	{
	    	// Status rule, same for every feature: hasactivated 1 with the flag still on gives
	    	// Activated.; hasactivated 1 with the flag now off gives Activated (need reboot).;
	    	// hasactivated 0 with the flag on gives failed!; otherwise it stays deactivated.
	    	if(hasActivated == 1)
	    	{
	    		status_activated = "Activated.";
	    		if(activate != 1)
	    		{
	    			status_activated = "Activated (need reboot).";
	    		}
	    		
	    	}
	    	else
	    	{
	    		if(activate == 1)
		    	{
		    		status_activated = "failed!";
		    		
		    	}
	    	}
	    	// Extra lines are appended only when the status has moved off its initial value; the
	    	// triple line needs both 1A and 1B, the double line just 1A.
	    	if(activate1B == 1 && activate1A == 1 && status_activated != "deactivated.")
	    	{
	    		status_activated += "\n(Triple Booster feature enabled)";
	    	}
	    	else if(activate1A == 1 && status_activated != "deactivated.")
	    	{
	    		status_activated += "\n(Double Booster feature enabled)";
	    	}
	    	
	    	if(hasActivated2 == 1)
	    	{
	    		status_activated2 = "Activated.";
	    		if(activate2 != 1)
	    		{
	    			status_activated2 = "Activated (need reboot).";
	    		}
	    	}
	    	else
	    	{
	    		if(activate2 == 1)
		    	{
		    		status_activated2 = "failed!";
		    	}
	    	}
	    	
	    	if(activate2B == 1 && status_activated2 != "deactivated.")
	    	{
	    		status_activated2 += "\n(Double Booster feature enabled)";
	    	}
	    	
	    	if(hasActivated3 == 1)
	    	{
	    		status_activated3 = "Activated.";
	    		if(activate3 != 1)
	    		{
	    			status_activated3 = "Activated (need reboot).";
	    		}
	    	}
	    	else
	    	{
	    		if(activate3 == 1)
		    	{
		    		status_activated3 = "failed!";
		    	}
	    	}
	    	
	    	if(hasActivated3X == 1)
	    	{
	    		status_activated3X = "Activated.";
	    		if(activate3X != 1)
	    		{
	    			status_activated3X = "Activated (need reboot).";
	    		}
	    	}
	    	else
	    	{
	    		if(activate3X == 1)
		    	{
		    		status_activated3X = "failed!";
		    	}
	    	}
	    	
	    	if(hasActivated4 == 1)
	    	{
	    		status_activated4 = "Activated.";
	    		if(activate4 != 1)
	    		{
	    			status_activated4 = "Activated (need reboot).";
	    		}
	    	}
	    	else
	    	{
	    		if(activate4 == 1)
		    	{
		    		status_activated4 = "failed!";
		    	}
	    	}
	    	
	    	// RAM status uses the same triple and double rule as the performance line, and adds
	    	// the LowMem line only under one of them, so 11C alone adds nothing.
	    	if(activate11B == 1 && activate11A == 1 && status_activated4 != "deactivated.")
	    	{
	    		status_activated4 += "\n(Triple Booster feature enabled)";
	    		if(activate11C == 1)
	    			status_activated4 += "\n(Enhanced LowMem feature enabled)";
	    	}
	    	else if(activate11A == 1 && status_activated4 != "deactivated.")
	    	{
	    		status_activated4 += "\n(Double Booster feature enabled)";
	    		if(activate11C == 1)
	    			status_activated4 += "\n(Enhanced LowMem feature enabled)";
	    	}
	    	
			// Two long toasts: a title, then all five statuses in one message separated by blank
			// lines.
			Toast.makeText(this, "Boosters Plus Battery Saver Pro", Toast.LENGTH_LONG).show();
			Toast.makeText(this, "Performance Booster: " + status_activated + "\n\nRAM Booster: " + status_activated4 + "\n\nInternet Booster: " + status_activated2 + "\n\nDigitizer Booster: " + status_activated3X + "\n\nBattery Saver: " + status_activated3, Toast.LENGTH_LONG).show();
			
    	}
    	}
    	
		// Started on every destroy, whatever the license or toast settings; the activity flags
		// added here do not affect startService.
		Intent mainActivity2 = new Intent(this, BoostersPlusBatterySaverProLicenseServiceActivator.class);
		mainActivity2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mainActivity2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mainActivity2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		this.startService(mainActivity2);
    	
		
		// Skipped for runs flagged by runbyprotector. The receiver is first fired 3 * 60 * 1000 =
		// 180000 ms after now and then every 6 * 60 * 60 * 1000 = 21600000 ms, on the
		// elapsed-realtime clock, waking the device.
		if(runByProtector != 1)
		{
			Intent intentRoot = new Intent(this, BoostersPlusBatterySaverProReceiverProtector.class);
			// FLAG_CANCEL_CURRENT together with the cancel call below means only one such
			// repeating alarm is ever pending for this receiver.
			PendingIntent pintentRoot = PendingIntent.getBroadcast(this, 0, intentRoot, PendingIntent.FLAG_CANCEL_CURRENT);
			
			long timeNow = SystemClock.elapsedRealtime();
            long timeInterval = 3 * 60 * 1000;
            long triggerTime = timeNow + timeInterval;

            long updateInterval = 6 * 60 * 60 * 1000;

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            
            alarmManager.cancel(pintentRoot);
            
            alarmManager.setRepeating(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerTime, updateInterval, pintentRoot);
		}
		
		// licensecode 1, also the default, starts a ProgressTimer built with 10000 and 1000 ms;
		// any other value instead sets onprogress and onmainactivity to 0.
		if(licenseType == 1)
		{
			new ProgressTimer(this, 10000L, 1000L).start();
		}
		else
		{
			SharedPreferences.Editor editor = prefsCur.edit();
			editor.putInt("onprogress", 0);
			editor.putInt("onmainactivity", 0);
			applyEditor(editor);
		}

	}
	
	/**
	 * Each start command launches a new LicenseCheckTask with no arguments and returns without
	 * waiting for it.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);
		
		LicenseCheckTask licenseCheckTask = new LicenseCheckTask(this);

        licenseCheckTask.execute(new String[0]);

		// START_STICKY asks the system to recreate the service after it is killed, which calls
		// onStartCommand again and so starts another check.
		return START_STICKY;
	}
}
