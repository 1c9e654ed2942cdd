package com.calrevex.one.features.geolocation;

import android.location.Location;

/**
 * Called from onReceive for every location broadcast, in listener registration order.
 */
public interface LocationCallback {
	/**
	 * Notifies when location is retrieved by LocationTracker.
	 * @param loc location
	 */
	void onLocationReceived(Location loc);
}
