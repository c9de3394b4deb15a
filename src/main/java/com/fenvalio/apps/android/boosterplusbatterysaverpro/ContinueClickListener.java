/*
 * Dialog button handler that sets the given activity's continueSelected to true, sets its
 * savedFlag, and finishes the activity.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.content.DialogInterface;

class ContinueClickListener implements DialogInterface.OnClickListener
{
	final BoostersPlusBatterySaverProActivity activity;
	
	ContinueClickListener(BoostersPlusBatterySaverProActivity activity) {
		this.activity=activity; 
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.continueSelected=true;
		activity.savedFlag=true;
		activity.finish();
	}
	
}
