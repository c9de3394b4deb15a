/*
 * Binder that holds a reference to the license service it is built with and passes every
 * transaction to the default Binder handling. The service's onBind returns its single instance to
 * each client.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

class LicenseServiceBinder extends Binder  {

	final BoostersPlusBatterySaverProLicenseServiceActivator service;

	LicenseServiceBinder(BoostersPlusBatterySaverProLicenseServiceActivator service) {
		super();
		this.service=service;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		return super.onTransact(code, data, reply, flags);
	}

	
}
