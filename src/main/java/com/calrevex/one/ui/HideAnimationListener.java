/*
 * Animation listener that sets a view's visibility when the animation ends; start and repeat have
 * no effect.
 */
package com.calrevex.one.ui;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {

	final View view;
	
	/**
	 * Any View visibility value, such as View.GONE or View.INVISIBLE, applied as given.
	 */
	final int visibility;

	HideAnimationListener(View view, int visibility) {
		this.view = view;
		this.visibility = visibility;
	}

	/**
	 * Visibility is set when the animation ends, so the view stays visible while it animates out.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(visibility);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
