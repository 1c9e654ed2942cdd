/*
 * Finishes the top-up pop-up when its close button is clicked, which leads to the balance refresh
 * in its onDestroy.
 */
package com.calrevex.one.features.recharge;

import android.view.View;

class PopUpCloseListener implements android.view.View.OnClickListener {

	final TopUpPopUp activity;
	
	PopUpCloseListener(TopUpPopUp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
