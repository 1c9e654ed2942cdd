/*
 * Runs an animation on a view, keeps its end state, and sets the requested visibility from an
 * animation listener.
 */
package com.calrevex.one.ui;

import android.view.View;
import android.view.animation.Animation;

public class ViewAnimationHelper {

	public static void animateVisibility(final View view, final int visibility, Animation animation) {
		animation.setFillAfter(true);
		// Values other than VISIBLE, INVISIBLE and GONE start no animation and leave the listener
		// unset.
		switch (visibility) {
		case View.VISIBLE:
			animation.setAnimationListener(new VisibilityAnimationListener(view, visibility));
			view.startAnimation(animation);
			break;
		case View.INVISIBLE:
		case View.GONE:
			animation.setAnimationListener(new HideAnimationListener(view, visibility));
			view.startAnimation(animation);
			break;

		}
	}
}
