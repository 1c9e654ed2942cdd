/*
 * Two-method contract for how an account is obtained: isAvailable answers yes or no, and start
 * opens a screen from the given activity.
 */
package com.calrevex.one.activation;

import android.app.Activity;

/**
 * Decides how a user who is not logged in gets an account. When isAvailable is true the login
 * screen is shown; otherwise start opens the launcher's own activation screen.
 */
public interface ActivationLauncher {

	boolean isAvailable();

	void start(Activity activity);
}
