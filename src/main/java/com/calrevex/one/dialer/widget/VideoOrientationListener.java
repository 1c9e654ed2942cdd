/*
 * Snaps device orientation readings to a view rotation of 0, 90 or 270 degrees, and applies a
 * rotation only when it differs from the current one.
 */
package com.calrevex.one.dialer.widget;

import android.content.Context;
import android.view.OrientationEventListener;

class VideoOrientationListener extends OrientationEventListener {
	final VideoView view;
	
	VideoOrientationListener(VideoView view, Context context, int rate) {
		super(context, rate);
		this.view = view;
	}
	@Override
	public void onOrientationChanged(int orientation) {
		int o = view.currentRotation;
		if (orientation >= 0) { //means we got an update
			// Readings below 15 or above 345 give 0, 76 to 104 give 90, and 256 to 284 give 270;
			// any other reading keeps the current rotation, so a reading of 45 leaves the view as
			// it was.
			if ((orientation <= 345 && orientation >= 15)) {
				if (orientation > 75 && orientation < 105) {
					//right top is down
					o = 90;
				} else if (orientation > 255 && orientation < 285) {
					//left top is down
					o = 270;
				}
			} else {
				o = 0;
			}

			if (o != view.currentRotation) {
				view.currentRotation = o;
				view.setRotation(view.currentRotation);
			}
		}
	}
}
