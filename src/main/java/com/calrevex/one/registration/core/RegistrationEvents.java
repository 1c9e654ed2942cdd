/*
 * Each outcome has its own callback and an implementer must supply all of them; most carry no
 * data, onTestResult and onFeedbackSent carry a flag, and onLoginData and onSignupData pass
 * partyname, password, country code and phone.
 */
package com.calrevex.one.registration.core;

/**
 * Outcomes of the phone-number registration requests, as RegistrationHandler reports them.
 */
public interface RegistrationEvents {

	void onTooManyAttempts();

	void onTestResult(Boolean delivered);

	void onServerError();

	void onInvalidRequest();

	void onUnknownError();

	void onForbidden();

	void onNumberLocked();

	void onNumberRejected();

	void onQuotaExceeded();

	void onStepAccepted();

	void onRateLimited();

	void onFeedbackSent(boolean feedbackSent);

	void onSuccess();

	void onNumberBlocked();

	void onRetryLater();

	void onCodeRejected();

	void onMissingFields();

	void onLoginData(String partyname, String password, String countryCode, String phone);

	void onSignupData(String partyname, String password, String countryCode, String phone);

	void onResponseReceived();

	void onNumberTaken();
}
