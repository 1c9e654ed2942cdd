/*
 * Caches one plans-list row's child views, which PlansAdapter.getView finds once and keeps as the
 * row's tag for reuse.
 */
package com.calrevex.one.features.plans;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PlanRowHolder {
	final PlansAdapter adapter;
	RelativeLayout row;
	TextView titleView;
	TextView descriptionView;
	ImageView arrowView;
	TextView activeView;
	TextView timeLeftView;

	PlanRowHolder(PlansAdapter adapter) {
		this.adapter = adapter;
	}

}
