/*
 * Abstract receiver of purchase results. postResult is called from a dispatch thread and posts a
 * PurchaseResultNotifier to the Android Handler, so onPurchaseResult runs on that Handler's thread
 * rather than on the dispatch thread.
 */
package com.calrevex.one.payment.google;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

import com.calrevex.one.payment.PurchaseState;

public abstract class PurchaseResultHandler 
{
	private static final Class PARAM_TYPES[] = new Class[] 
			{
					IntentSender.class, 
					Intent.class, 
					Integer.TYPE, 
					Integer.TYPE, 
					Integer.TYPE
			};
	/**
	 * Handler whose thread receives the onPurchaseResult calls.
	 */
	private Handler handler;
	
	public abstract void onPurchaseResult(PurchaseState state, String productId, long purchaseTime, String developerPayload);
	
	void postResult(PurchaseState state, String productId, long purchaseTime, String developerPayload)
	{
		handler.post(new PurchaseResultNotifier(this, state, productId, purchaseTime, developerPayload));
	}
}
