/*
 * Runs one state check on a worker thread. It reads the device identifier from the owning handler
 * when the task runs, not when it was scheduled.
 */
package com.calrevex.one.registration.core;

class StateCheckTask implements Runnable {

	final RegistrationMessageHandler messageHandler;
	final RegistrationStateChecker stateChecker;
	
	StateCheckTask(RegistrationMessageHandler messageHandler, RegistrationStateChecker stateChecker) {
		this.messageHandler = messageHandler;
    	this.stateChecker = stateChecker;
	}
	@Override
	public void run() {
		stateChecker.checkState(messageHandler.owner.udid);
	}

}
