/*
 * Runnable that hands one purchase result to PurchaseDispatcher's static resultHandler, if one is
 * set.
 */
package com.calrevex.one.payment.google;

import com.calrevex.one.payment.PurchaseState;

final class PurchaseDispatchTask implements Runnable
{
	final PurchaseState state;
	final String productId;
	final long purchaseTime;
	final String developerPayload;
	
	PurchaseDispatchTask(PurchaseState state, String productId, long purchaseTime, String developerPayload)
	{
		this.state = state;
		this.productId = productId;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}

	@Override
	public void run()
	{
		// Reads the handler while holding the PurchaseDispatcher class lock. When no handler is
		// set, the result is silently dropped.
		synchronized (PurchaseDispatcher.class)
		{
			if (PurchaseDispatcher.resultHandler != null)
			{
				PurchaseDispatcher.resultHandler.postResult(this.state, this.productId, this.purchaseTime, this.developerPayload);
			}
		}
	}

}
