/*
 * Runs after the camera has moved to a clicked marker, then shows the activity's title fragment
 * with argument 1; a cancelled move does nothing.
 */
package com.calrevex.one.features.geolocation;

import com.google.android.gms.maps.GoogleMap;

class CameraAnimationCallback implements GoogleMap.CancelableCallback{

	final MarkerInfoClickListener listener;
	
	CameraAnimationCallback(MarkerInfoClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onFinish() {
		listener.activity.switchFragment(listener.activity.titleFragment, 1);
	}

	@Override
	public void onCancel() { } 

}
