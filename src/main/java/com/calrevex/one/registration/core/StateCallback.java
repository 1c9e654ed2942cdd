/*
 * Receives each polled registration state with the device identifier it concerns.
 */
package com.calrevex.one.registration.core;

public interface StateCallback {

	public void onStateChanged(String udid, RegistrationState state);
	
}
