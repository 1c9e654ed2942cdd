/*
 * Launcher that always reports itself available; if start is still called, it opens LoginActivity
 * directly with an explicit intent from the calling activity.
 */
package com.calrevex.one.activation;

import android.app.Activity;
import android.content.Intent;

import com.calrevex.one.registration.id.LoginActivity;

/**
 * Skips any activation step: the plain login screen is always the way in.
 */
public class SkipActivationLauncher implements ActivationLauncher {

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void start(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
