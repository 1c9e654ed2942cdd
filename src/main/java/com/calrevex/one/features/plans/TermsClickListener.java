/*
 * Forwards a tap on the plan info screen's terms row to PlanInfoActivity.openTerms.
 */
package com.calrevex.one.features.plans;

import android.view.View;

class TermsClickListener implements View.OnClickListener {
	final PlanInfoActivity activity;

	TermsClickListener(PlanInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openTerms();
	}
}
