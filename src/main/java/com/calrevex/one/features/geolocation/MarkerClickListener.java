/*
 * When a marker is tapped, makes it the title fragment's marker, marks its info window as shown,
 * and starts an address lookup if it has no snippet yet.
 */
package com.calrevex.one.features.geolocation;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.calrevex.one.util.StringUtils;

class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
	
	final MapActivity activity;
	
	MarkerClickListener(MapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		activity.titleFragment.setMarker(marker);
		activity.markerStates.put(marker, true);
		if(StringUtils.isEmpty(marker.getSnippet())) {
			activity.loadMarkerAddress(marker);
		}
		return false;
	}

}
