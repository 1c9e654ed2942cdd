// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.UiSettings): keeps the
// setting; the placeholder map draws no built-in buttons.
package com.google.android.gms.maps;

public final class UiSettings {
	boolean myLocationButtonEnabled = true;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
