/*
 * Lets a BaseActivity decide, through its handleBack method, whether this finish-request receiver
 * should register.
 */
package com.calrevex.one;

class ActivityBackHandler extends FinishRequestReceiver {
	final BaseActivity activity;
	
	ActivityBackHandler(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected boolean shouldRegister() {
		return activity.handleBack(this);
	}
	
}
