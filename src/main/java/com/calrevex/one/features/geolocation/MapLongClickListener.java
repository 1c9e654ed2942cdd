/*
 * Turns a long press on the map into a new marker at the pressed point through the activity's
 * addNewMarker.
 */
package com.calrevex.one.features.geolocation;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapLongClickListener implements GoogleMap.OnMapLongClickListener {
	
	final MapActivity activity;
	
	MapLongClickListener(MapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onMapLongClick(LatLng point) {
		activity.addNewMarker(point);
	}

}
