/*
 * Carries one purchase's data and signature to RechargeActivity.finalizeTransactions;
 * RechargeActivity runs it on a separate thread because finalizeTransactions waits on a
 * synchronous network request.
 */
package com.calrevex.one.features.recharge;

class FinalizeTransactionRunnable implements Runnable {
	final RechargeActivity activity;
	final String purchaseData;
	final String signature;

	FinalizeTransactionRunnable(RechargeActivity activity, String purchaseData, String signature) {
		this.activity = activity;
		this.purchaseData = purchaseData;
		this.signature = signature;
	}

	@Override
	public void run() {
		activity.finalizeTransactions(purchaseData, signature);
	}
}
