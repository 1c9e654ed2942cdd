/*
 * Spinner listener that forwards the selected position unchanged to the activity's offline option;
 * clearing the selection does nothing.
 */
package com.calrevex.one.settings;

import android.view.View;
import android.widget.AdapterView;

class CallthroughSecondOptionListener
	implements AdapterView.OnItemSelectedListener {
	final CallthroughActivity activity;

	CallthroughSecondOptionListener(CallthroughActivity superInstance) {
		activity = superInstance;
	}

	@Override
	public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
		activity.setOfflineOption(i);
	}

	@Override
	public void onNothingSelected(AdapterView adapterView) {
	}

}
