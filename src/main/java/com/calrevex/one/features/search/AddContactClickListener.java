/*
 * Handles the add-contact button. It checks that a first or last name was typed, or that the state
 * is 5. It then adds the selected found user under the typed names, or, with no user selected,
 * adds by the number in the search field.
 */
package com.calrevex.one.features.search;

import android.view.View;
import android.widget.Toast;

import com.calrevex.one.R;
import com.calrevex.one.util.StringUtils;

class AddContactClickListener implements View.OnClickListener{

	final UserAddActivity activity;

	AddContactClickListener(UserAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// When the check fails, a short toast asks for a name and nothing is added.
		if (!isInputValid()) {
			Toast.makeText(activity.context, R.string.add_empty_name, Toast.LENGTH_SHORT).show();
		} else if (activity.foundUser != null) {
			activity.addContact(activity.firstNameField.getText().toString(),
					activity.lastNameField.getText().toString(),
					activity.foundUser.getPhoneNumber(),
					activity.foundUser.getUserName());
		} else {
			// With no found user, the raw search text is used as the number, and empty text does
			// nothing.
			String searchValue = activity.searchText.getText().toString();
			if (!StringUtils.isEmpty(searchValue)) {
				activity.addContactByNumber(searchValue);
			}
		}
	}
	
	protected boolean isInputValid() {
		return activity.hasName(activity.firstNameField.getText().toString(),
				activity.lastNameField.getText().toString()) || isPhoneMode();
	}

	protected boolean isPhoneMode() {
		// State 5 is the one SearchResultsHandler posts after a phone lookup returns no users.
		return activity.stateHandler.getState() == 5;
	}
}
