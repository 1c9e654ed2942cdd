/*
 * Forwards each purchase to the static resultHandler on a new thread, so the caller never waits
 * for the handler.
 */
package com.calrevex.one.payment.google;

import android.content.Context;

import com.calrevex.one.payment.PurchaseState;

public class PurchaseDispatcher
{
	 static PurchaseResultHandler resultHandler;

	  public static void dispatchPurchase(Context ctx, 
			  PurchaseState state, 
			  String productId, 
			  String orderId, 
			  long purchaseTime, 
			  String developerPayload)
	  {
	    PurchaseDispatchTask dispatchTask = new PurchaseDispatchTask(state, productId, purchaseTime, developerPayload);
	    // A fresh thread per purchase means several purchases can reach the handler in any order.
	    new Thread(dispatchTask).start();
	  }
}
