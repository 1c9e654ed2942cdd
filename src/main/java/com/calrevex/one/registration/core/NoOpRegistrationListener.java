/*
 * Accepts every registration event and ignores it. The handler installs it when built with only a
 * Context, so the handler can invoke its listener without null checks while the events are
 * dropped.
 */
package com.calrevex.one.registration.core;

class NoOpRegistrationListener implements RegistrationEvents{

	final RegistrationHandler owner;
	
	NoOpRegistrationListener(RegistrationHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onTooManyAttempts() {
		
	}

	@Override
	public void onTestResult(Boolean delivered) {
		
	}

	@Override
	public void onServerError() {
		
	}

	@Override
	public void onInvalidRequest() {
		
	}

	@Override
	public void onUnknownError() {
		
	}

	@Override
	public void onForbidden() {
		
	}

	@Override
	public void onNumberLocked() {
		
	}

	@Override
	public void onNumberRejected() {
		
	}

	@Override
	public void onQuotaExceeded() {
		
	}

	@Override
	public void onStepAccepted() {
		
	}

	@Override
	public void onRateLimited() {
		
	}

	/**
	 * feedbackSent is true only when the feedback endpoint replied with exactly "200".
	 */
	@Override
	public void onFeedbackSent(boolean feedbackSent) {
		
	}

	@Override
	public void onSuccess() {
		
	}

	@Override
	public void onNumberBlocked() {
		
	}

	@Override
	public void onRetryLater() {
		
	}

	@Override
	public void onCodeRejected() {
		
	}

	@Override
	public void onMissingFields() {
		
	}

	/**
	 * Receives the credentials parsed from a JSON step-one or login reply.
	 */
	@Override
	public void onLoginData(String partyname, String password,
			String countryCode, String phoneNumber) {
		
	}

	@Override
	public void onSignupData(String partyname, String password,
			String countryCode, String phoneNumber) {
		
	}

	@Override
	public void onResponseReceived() {
		
	}

	@Override
	public void onNumberTaken() {
		
	}
	

}
