/*
 * When a marker's info window is tapped, toggles its visibility flag, sets it on the title
 * fragment, and then shows that fragment. If the marker's margin-offset position is not already
 * the camera target, the camera moves first and CameraAnimationCallback shows the fragment once
 * the move ends.
 */
package com.calrevex.one.features.geolocation;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.voipswitch.util.Logger;

class MarkerInfoClickListener implements GoogleMap.OnInfoWindowClickListener {
		
	final MapActivity activity;
	
	MarkerInfoClickListener(MapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		
		if(activity.markerStates == null) {
			Logger.warn("Marker shouldn't be null!");
			// A missing map is rebuilt empty, still wired to the go button.
			activity.markerStates = new InfoWindowVisibilityMap(activity);
		}
		
		//RECORD THE STATE OF MARKER'S CLICKED STATE MAP
		boolean wasInfoWindowVisiable = (Boolean) activity.markerStates.get(marker);
		
		Logger.debug("MapActivity: wasInfoWindowVisiable: "+ wasInfoWindowVisiable);

		//SET THIS CLICK AS A TOGGLE.  I.E. SWITCH THE MARKERS STATE TO THE OPPOSITE
		activity.markerStates.put(marker, !wasInfoWindowVisiable);
		activity.titleFragment.setMarker(marker);
		
		final LatLng target = marker.getPosition();
		final LatLng offset = activity.offsetLatLngByMargin(target);
		
		// Comparing against the offset point, not the marker itself, skips the animation when the
		// camera already sits where it would move.
		if(offset.equals(activity.map.getCameraPosition().target)){
			activity.switchFragment(activity.titleFragment, 1);
		}
		else {
			activity.map.animateCamera(CameraUpdateFactory.newLatLng(activity.offsetLatLngByMargin(target)), new CameraAnimationCallback(this));
		}
	}
	
}
