/*
 * Binder that holds a reference to the activator it is built with and leaves every transaction to
 * the default Binder handling, adding no transaction codes of its own.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

class ActivatorBinder extends Binder  {

	final BoostersPlusBatterySaverProActivator activator;

	ActivatorBinder(BoostersPlusBatterySaverProActivator activator) {
		super();
		this.activator=activator;
	}
	
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		return super.onTransact(code, data, reply, flags);
	}

	
}
