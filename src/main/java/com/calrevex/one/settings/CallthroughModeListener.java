/*
 * Spinner listener that passes the selected position, unchanged, to the activity's Wi-Fi option,
 * and does nothing when the selection is cleared.
 */
package com.calrevex.one.settings;

import android.view.View;
import android.widget.AdapterView;

class CallthroughModeListener
	implements AdapterView.OnItemSelectedListener {

	final CallthroughActivity activity;

	CallthroughModeListener(CallthroughActivity superInstance) {
		activity = superInstance;
	}

	@Override
	public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
		activity.setWifiOption(i);
	}

	@Override
	public void onNothingSelected(AdapterView adapterView) {
	}

}
