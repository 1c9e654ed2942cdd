/*
 * Spinner listener that forwards the selected position as-is to the activity's GSM option;
 * clearing the selection leaves the option unchanged.
 */
package com.calrevex.one.settings;

import android.view.View;
import android.widget.AdapterView;

class CallthroughOptionListener
	implements AdapterView.OnItemSelectedListener {

	final CallthroughActivity activity;

	CallthroughOptionListener(CallthroughActivity callthroughActivity) {
		activity = callthroughActivity;
	}

	@Override
	public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
		activity.setGsmOption(i);
	}

	@Override
	public void onNothingSelected(AdapterView adapterView) {
	}

}
