// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.CameraUpdate): a move of
// the camera; a null target or NaN zoom keeps the current one.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	private final LatLng target;
	private final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	CameraPosition applyTo(CameraPosition current) {
		return new CameraPosition(target == null ? current.target : target, Float.isNaN(zoom) ? current.zoom : zoom);
	}
}
