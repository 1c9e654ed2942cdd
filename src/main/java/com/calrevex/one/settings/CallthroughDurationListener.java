/*
 * Spinner listener that turns the chosen duration position into the activity's pause option.
 */
package com.calrevex.one.settings;

import android.view.View;
import android.widget.AdapterView;

class CallthroughDurationListener
	implements AdapterView.OnItemSelectedListener {

	final CallthroughActivity activity;

	CallthroughDurationListener(CallthroughActivity callthroughActivity) {
		activity = callthroughActivity;
	}

	@Override
	public void onItemSelected(AdapterView adapterView, View view, int selected, long l) {
		// Positions are shifted by one, so the first entry (position 0) sets pause option 1.
		activity.setPauseOption(selected + 1);
	}

	@Override
	public void onNothingSelected(AdapterView adapterView) {
	}

	}
