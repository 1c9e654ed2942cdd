/*
 * Receives camera position changes for the map activity but takes no action on them; the activity
 * reference is kept and not read.
 */
package com.calrevex.one.features.geolocation;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeListener implements GoogleMap.OnCameraChangeListener {

	final MapActivity activity;
	
	CameraChangeListener(MapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCameraChange(CameraPosition position) {
	}

}
