/*
 * Failure callbacks shared by registration requests, one for each kind of failure.
 */
package com.calrevex.one.registration;

/**
 * Failures every registration request can end with.
 */
public interface RegistrationCallback {

	void onConnectionError();

	void onInvalidResponse();

	void onServerError();

	void onTimeout();
}
