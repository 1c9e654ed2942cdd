/*
 * On tap, hides the keyboard, makes the activity receive my-location changes from the map, and
 * turns on the map's my-location layer.
 */
package com.calrevex.one.features.geolocation;

import android.view.View;

class MyLocationClickListener implements View.OnClickListener {
	
	final MapActivity activity;
	
	MyLocationClickListener(MapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.map.setOnMyLocationChangeListener(activity);
		activity.map.setMyLocationEnabled(true);	
	}

}
