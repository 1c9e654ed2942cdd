/*
 * Click handler that closes the call-through screen by finishing its activity.
 */
package com.calrevex.one.settings;

import android.view.View;

class CallthroughCloseListener
	implements View.OnClickListener {
	final CallthroughActivity activity;

	CallthroughCloseListener(CallthroughActivity callthroughActivity) {
		activity = callthroughActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
