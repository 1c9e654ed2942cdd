package com.calrevex.one.dialer.widget;

import android.view.View;

/**
 * Used to notify the user of a {@link View} click event.
 *
 */
public interface ViewClickCallback {
	/**
	 * Called when a view is clicked.
	 * 
	 * @param view
	 *        The {@link View} that was clicked.
	 */
	public void onClick(View view);
}
