/*
 * Runnable that a PurchaseResultHandler posts to its Handler; when run, it delivers one purchase
 * result back to that owner.
 */
package com.calrevex.one.payment.google;

import com.calrevex.one.payment.PurchaseState;

class PurchaseResultNotifier
  implements Runnable
{
  final PurchaseResultHandler owner;
  final PurchaseState state;
  final String productId;
  final long purchaseTime;
  final String developerPayload;

  PurchaseResultNotifier(PurchaseResultHandler owner, PurchaseState state, String productId, long purchaseTime, String developerPayload)
  {
    this.owner = owner;
    this.state = state;
    this.productId = productId;
    this.purchaseTime = purchaseTime;
    this.developerPayload = developerPayload;
  }

  @Override
  public void run()
  {
	  // Executes on the Handler's thread, not on the dispatch thread that created this object.
	  owner.onPurchaseResult(state, productId, purchaseTime, developerPayload);
  }
}
