/*
 * Keeps track of which of three layouts the login fragment shows and sets view visibility to
 * match. setState does nothing until enable is called. After that it stores the state, shows or
 * hides the password, terms and lost-password rows, and then lets updateViews set the country-code
 * views from fragment.registrationMode. getState reads the state from the registration mode when
 * the mode is 1 or 2. For any other mode it returns the last stored state.
 */
package com.calrevex.one.registration.id;

import android.view.View;

import com.calrevex.one.util.StringUtils;

/**
 * Helper class to manage Fragment GUI state.
 */
class RegistrationStateController {

	final LoginFragment fragment;
	private boolean ready;
	private int state;
	private boolean skipped;

	RegistrationStateController(LoginFragment fragment) {
		this.fragment = fragment;
		this.ready = false;
		// This starting value of 1 is what getState returns while the mode is neither 1 nor 2 and
		// no state has been applied.
		this.state = 1;
		this.skipped = false;
	}

	public void enable() {
		ready = true;
	}

	public int getState() {
		// Mode 1 maps to state 3 and mode 2 maps to state 2. The mapped value is stored as well,
		// so it replaces any earlier setState value.
		switch (fragment.registrationMode) {
		case 1:
			state = 3;
			break;
		case 2:
			state = 2;
			break;
		}
		return state;
	}

	public void setState(int state) {
		// Calls made before enable() are dropped, not queued, and the stored state stays
		// unchanged.
		if (ready) {
			this.state = state;
			switch (state) {
			case 1:
				fragment.passwordRow.setVisibility(View.GONE);
				fragment.termsLayout.setVisibility(View.GONE);
				fragment.passwordLostContainer.setVisibility(View.GONE);
				break;
			case 2:
				fragment.passwordRow.setVisibility(View.VISIBLE);
				fragment.termsLayout.setVisibility(View.GONE);
				fragment.passwordLostContainer.setVisibility(View.VISIBLE);
				break;
			case 3:
				fragment.passwordRow.setVisibility(View.VISIBLE);
				fragment.termsLayout.setVisibility(View.GONE);
				fragment.passwordLostContainer.setVisibility(View.VISIBLE);
				fragment.countryCodeRow.setVisibility(View.VISIBLE);
				break;
			}
			// Runs last, so the mode-based visibility wins. For example, state 3 shows
			// countryCodeRow, but in mode 2 updateViews then hides it.
			updateViews();
		}
	}

	private void updateViews() {
		switch (fragment.registrationMode) {
		case 2:
			fragment.countryCodeRow.setVisibility(View.GONE);
			fragment.countryCodeValue.setVisibility(View.GONE);
			
			fragment.passwordRow.setVisibility(View.VISIBLE);
			break;
		case 1:
			fragment.countryCodeValue.setVisibility(View.VISIBLE);
			fragment.countryCodeRow.setVisibility(View.VISIBLE);
			
			fragment.passwordRow.setVisibility(View.VISIBLE);
			break;
		case 3:
			String userName = fragment.userLoginField.getText().toString();
			// The whole name must be digits: "48123" shows the country code value, while "abc1" or
			// an empty field hides it.
			if (!StringUtils.isEmpty(userName) && userName.matches("\\d+")) {
				// Username with -- well, digits --, so the country code is needed
				fragment.countryCodeValue.setVisibility(View.VISIBLE);
			} else {
				// Not digits only, no country code needed.
				fragment.countryCodeValue.setVisibility(View.GONE);
			}
			fragment.countryCodeRow.setVisibility(View.VISIBLE);
			
			break;
		}
	}

	public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}
}
