/*
 * Positive-button handler of the order confirmation dialog: a click starts the purchase of the
 * chosen offer and area through the activity's offer provider, then dismisses the dialog.
 */
package com.calrevex.one.features.did;

import android.content.DialogInterface;

class BuyConfirmListener implements DialogInterface.OnClickListener {
	final DidActivity activity;
	final DidOffer offer;
	final AreaOffer area;
	
	BuyConfirmListener(DidActivity activity, DidOffer offer, AreaOffer area) {
		this.activity = activity;
		this.offer = offer;
		this.area = area;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.offerProvider.buyDid(offer, area);
		dialog.dismiss();
	}
	
}
