/*
 * Captures the country code, phone number and verification code when a poll is scheduled. It
 * forwards each polled registration state, with those captured values, to the owning handler's
 * onRegistrationState.
 */
package com.calrevex.one.registration.core;

class RegistrationCallback implements StateCallback {

    final RegistrationHandler owner;
	final String phoneNumber;
	final String verificationCode;
	final String countryCode;
	
	RegistrationCallback(RegistrationHandler owner,
						 String countryCode,
						 String phoneNumber,
						 String verificationCode) {
		this.owner = owner;
		this.countryCode = countryCode;
		this.phoneNumber = phoneNumber;
		this.verificationCode = verificationCode;
	}
	@Override
	public void onStateChanged(String udid, RegistrationState state) {	
		owner.onRegistrationState(udid, state, countryCode, phoneNumber, verificationCode);
	}
	

}
