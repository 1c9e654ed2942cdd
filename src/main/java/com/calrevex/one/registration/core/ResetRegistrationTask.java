/*
 * Runnable that, when run, asks the listener's fragment to start the registration retry.
 */
package com.calrevex.one.registration.core;

class ResetRegistrationTask implements Runnable{
	final RegistrationEventListener owner;
	ResetRegistrationTask(RegistrationEventListener owner){
		this.owner = owner;
	}
	@Override
	public void run(){
		owner.fragment.startRegistrationRetry();
	}	
}
