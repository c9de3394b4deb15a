/*
 * Service that runs a license check for as long as it is alive. onCreate builds the checker and
 * the callback and starts a check, and onDestroy calls the checker's no-argument method. The
 * checker is built from this service, a t wrapping an a_2 made from encryptionSalt, the package
 * name and the device's ANDROID_ID, and a key string. onBind returns the same LicenseServiceBinder
 * to every client. applyOrCommit writes preference edits with apply when the platform has it and
 * with commit otherwise.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.provider.Settings;

import com.a.a.a.a.a_2;
import com.a.a.a.a.m;
import com.a.a.a.a.t;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BoostersPlusBatterySaverProLicenseServiceActivator extends Service {

	com.a.a.a.a.i licenseChecker;
	
	m licenseCallback;
	
	final static byte[] encryptionSalt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	final public IBinder binder= new LicenseServiceBinder(this);

	/**
	 * Looked up once when the class loads. It is null when Editor has no apply method, which sends
	 * applyOrCommit straight to commit.
	 */
	private static final Method applyMethod = lookupApplyMethod();

	
	public BoostersPlusBatterySaverProLicenseServiceActivator() {
	}

	/**
	 * If the reflective apply call throws or is not accessible, the empty catch blocks fall
	 * through to commit, so one of the two always runs.
	 */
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

	private static Method lookupApplyMethod() {
		try {
			return SharedPreferences.Editor.class.getMethod("apply");
		} catch (NoSuchMethodException unused) {
			return null;
		}
	}
	
	/**
	 * Needs startLicenseCheck to have run first, because licenseChecker and licenseCallback are
	 * null until then.
	 */
	public void checkLicense()
	{
        licenseChecker.a(licenseCallback);
	}

	public void startLicenseCheck() {
		
		String android_id=Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		
		licenseChecker=new com.a.a.a.a.i(this,new t(this,new a_2(encryptionSalt,this.getPackageName(),android_id)),"BASE64_PUBLIC_KEY_PLACEHOLDER");
		
		licenseCallback=new LicenseResultHandler(this);
		
		checkLicense();
	}

	/**
	 * Relies on licenseChecker having been set, which onCreate does before onDestroy can call
	 * this.
	 */
	public void stopLicenseCheck() {
        licenseChecker.a();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		startLicenseCheck();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopLicenseCheck();
	}

}
