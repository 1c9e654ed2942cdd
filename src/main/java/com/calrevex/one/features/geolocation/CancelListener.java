/*
 * Ends the map activity when a dialog it is attached to is cancelled, so cancelling leaves the
 * screen.
 */
package com.calrevex.one.features.geolocation;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

	final MapActivity activity;
	
	CancelListener(MapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		//STOP THIS ACTIVITY
		activity.finish();
	}

}
