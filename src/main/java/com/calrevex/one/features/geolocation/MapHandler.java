/*
 * Runs the activity's delayed map work on its handler. Message 0 adds an orange marker at the
 * LatLng it carries if markers are shown, and message 1 starts a geocode search for the text it
 * carries.
 */
package com.calrevex.one.features.geolocation;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;

class MapHandler implements Handler.Callback {

	final MapActivity activity;
	
	MapHandler(MapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {

		switch(msg.what) {
		
			case 0:
				if(activity.showMarkers)
					activity.addOrangeMarker((LatLng)msg.obj);
				break;
			case 1:
				new GeocodeTask(activity).execute(new String[] {msg.obj.toString()});
				break;
		
		}
		
		return true;
	}

}
