/*
 * Once a camera move finishes, queues a what-0 message with the target on the activity's handler
 * one second later. MapHandler turns that message into an orange marker when markers are shown; a
 * cancelled move queues nothing.
 */
package com.calrevex.one.features.geolocation;

import android.os.Message;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class LatLngDelayedCallback implements GoogleMap.CancelableCallback {

	final MapActivity activity;
	final LatLng target;
	
	LatLngDelayedCallback(MapActivity activity, LatLng target){
		this.activity 	= activity;
		this.target 	= target;
	}
	
	@Override
	public void onFinish() {
		
		//SEND A DELAYED MESSAGE TO ADD A MARKER
		Message msg = Message.obtain(activity.handler, 0, target);
		activity.handler.sendMessageDelayed(msg, 1000);
	}
	@Override
	public void onCancel() {
	}

}
