/*
 * Dialog button handler that sets the given activity's continueSelected to false, sets its
 * savedFlag, and finishes the activity.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener
{
	final BoostersPlusBatterySaverProActivity activity;
	
	ExitClickListener(BoostersPlusBatterySaverProActivity activity) {
		this.activity=activity; 
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.continueSelected=false;
		activity.savedFlag=true;
		activity.finish();
	}
	
}
