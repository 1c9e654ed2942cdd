/*
 * Runnable whose only work is calling the activity's scrollDown when the posting queue reaches it.
 */
package com.calrevex.one.features.recharge;

/**
 * Posted after new rates are shown, so the page scrolls once they are laid out.
 */
class ScrollDownRunnable implements Runnable {
	final RechargeActivity activity;

	ScrollDownRunnable(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollDown();
	}
}
