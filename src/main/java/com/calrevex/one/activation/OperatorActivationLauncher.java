/*
 * Launcher whose isAvailable is always false and whose start opens RegistrationActivity from the
 * caller's activity. It builds an explicit intent and passes it through
 * RegistrationActivity.signUpTabIntent, and the intent that call returns is the one started.
 */
package com.calrevex.one.activation;

import android.app.Activity;
import android.content.Intent;

import com.calrevex.one.registration.fragment.RegistrationActivity;

/**
 * Activation through the phone number: opens the registration screen on its sign-up page, where
 * the number is confirmed with a code sent by SMS or call.
 */
public class OperatorActivationLauncher implements ActivationLauncher {

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public void start(Activity activity) {
		Intent intent = new Intent(activity, RegistrationActivity.class);
		activity.startActivity(RegistrationActivity.signUpTabIntent(intent));
	}
}
