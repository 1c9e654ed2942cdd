package com.calrevex.one.features.did;

import android.view.View;

/**
 * click listener for button showing panel for buying new numbers
 *
 */
class BuyShowClickListener implements View.OnClickListener {

	final DidActivity activity;
	
	BuyShowClickListener(DidActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Showing the buy section also hides the row holding this button.
		activity.setBuySectionVisible(true);
		activity.reloadOffers();
	}
	
}
