/*
 * Forwards a tap on the plans list's terms row to PlansActivity.openTerms.
 */
package com.calrevex.one.features.plans;

import android.view.View;

class PlansTermsClickListener implements View.OnClickListener {
	final PlansActivity activity;

	PlansTermsClickListener(PlansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.openTerms();
	}
}
