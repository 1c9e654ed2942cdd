/*
 * Adds an orange marker at the chosen search result once the camera has finished moving there; a
 * cancelled move adds nothing.
 */
package com.calrevex.one.features.geolocation;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class SearchResultCameraCallback implements GoogleMap.CancelableCallback {

	final SearchResultClickListener parent;
	final LatLng target;
	
	SearchResultCameraCallback(SearchResultClickListener activity, LatLng latlng){
		this.parent = activity;
		this.target = latlng;
	}
	
	@Override
	public void onFinish() {
		parent.activity.addOrangeMarker(target);
	}

	@Override
	public void onCancel() {}

}
