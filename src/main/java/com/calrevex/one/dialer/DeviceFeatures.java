/*
 * Tells whether video calling is possible by asking the package manager for any camera, front or
 * back, each time it is called.
 */
package com.calrevex.one.dialer;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the device offers for calls: video needs a camera.
 */
class DeviceFeatures {

	private final Context context;

	DeviceFeatures(Context context) {
		this.context = context;
	}

	boolean isVideoAvailable() {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}
}
