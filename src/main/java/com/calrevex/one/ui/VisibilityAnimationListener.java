/*
 * Sets the stored visibility on the view as soon as its animation starts, so a view being shown
 * stays visible throughout; animation end and repeat do nothing.
 */
package com.calrevex.one.ui;

import android.view.View;
import android.view.animation.Animation;

final class VisibilityAnimationListener implements Animation.AnimationListener {

	final View view;
	
	final int visibility;

	VisibilityAnimationListener(View view, int visibility) {
		this.view = view;
		this.visibility = visibility;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(visibility);
	}
}
