/*
 * Shows one found user on the UI thread. It fills the name fields, the location and info text,
 * sets state 2, loads the avatar, sets up the call actions and shows a country flag from assets. A
 * null user leaves the screen unchanged.
 */
package com.calrevex.one.features.search;

import android.view.View;

import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.io.IOException;

class ShowContactTask implements Runnable{

	final FoundUser contact;
	final SearchResultsHandler owner;

	ShowContactTask(SearchResultsHandler owner, FoundUser contact) {
		super();
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	public void run() {
		if (null != contact) {
			owner.activity.firstNameField.setText(contact.getFirstName());
			owner.activity.lastNameField.setText(contact.getLastName());
			// For example, country "X" and city "Y" are shown as "X, Y".
			owner.activity.foundCountry.setText(contact.getCountry() + ", " + contact.getCity());
			owner.activity.userInfoText.setText(buildDisplayText(contact));

			owner.activity.stateHandler.setState(2);

			owner.loadAvatar();
			showCallerInfo();

			try {
				// The flag path is "flags/" plus the lowercased country plus ".png", so country
				// "DE" loads flags/de.png; an empty country hides the flag.
				if (!StringUtils.isEmpty(contact.getCountry())) {
					owner.activity.foundFlag.setImageBitmap(owner.loadAssetBitmap(String.format("flags/%s.png",
							contact.getCountry().toLowerCase())));
					owner.activity.foundFlag.setVisibility(View.VISIBLE);
				} else {
					owner.activity.foundFlag.setVisibility(View.GONE);
				}
			} catch (IOException e) {
				Logger.error("UserAddActivity sth went wrong with flag", e);
				owner.activity.foundFlag.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A phone number wins over the username: "4811" is passed as "+4811"; otherwise the username
	 * is used. Either goes to setupVippieActions along with the login.
	 */
	private void showCallerInfo() {
		String searchUsername;
		if (!StringUtils.isEmpty(contact.getPhoneNumber())) {
			searchUsername = "+" + contact.getPhoneNumber();
		} else {
			searchUsername = contact.getUserName();
		}
		owner.activity.setupVippieActions(String.valueOf(contact.getLogin()), searchUsername);
	}

	/**
	 * Email and username go on separate lines, and either is skipped when empty; only username
	 * "bob" gives "bob".
	 */
	private String buildDisplayText(FoundUser current) {
		StringBuilder builder = new StringBuilder();

		String email = current.getEmail();
		String login = current.getUserName();
		if (!StringUtils.isEmpty(email)) {
			builder.append(email + "\n");
		}
		if (!StringUtils.isEmpty(login)) {
			builder.append(login);
		}
		return builder.toString();
	}
}
