/*
 * On click opens the system contact picker through the activity, then hides the soft keyboard.
 */
package com.calrevex.one.contacts;

import android.view.View;

class ContactsRefreshListener implements View.OnClickListener {

    final ContactsActivity activity;

    ContactsRefreshListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSystemContactPicker();
        ContactsActivity.hideKeyboard(activity);
    }

}
