/*
 * Handles message 0 by removing the tracker's location updates registered with its pending intent;
 * returning false lets the handler also process the message.
 */
package com.calrevex.one.features.geolocation;

import android.os.Handler;
import android.os.Message;

class LocationStopHandler implements Handler.Callback {
	
	final LocationTracker tracker;
	
	LocationStopHandler(LocationTracker tracker){
		this.tracker = tracker;
	}
	
	@Override
	public boolean handleMessage(Message msg) {

		switch(msg.what)
		{
		case 0:
			tracker.locationManager.removeUpdates(tracker.pendingIntent);
			break;
		}
		
		return false;
	}

}
