package com.calrevex.one;

/**
 * Finish request receiver that asks its owner activity whether to register.
 */
class ActivityFinishRequest extends FinishRequestReceiver {

	final BaseActionBarActivity owner;
	
	ActivityFinishRequest(BaseActionBarActivity owner) {
		this.owner = owner;
	}
	
	@Override
	protected boolean shouldRegister() {
		return owner.allowFinishRequest(this);
	}
	
}
