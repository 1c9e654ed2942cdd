/*
 * On click opens the activity's add-user screen and hides the soft keyboard, whatever view was
 * clicked.
 */
package com.calrevex.one.contacts;

import android.view.View;

class ContactsResetListener implements View.OnClickListener {

    final ContactsActivity activity;

    ContactsResetListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openUserAdd();
        ContactsActivity.hideKeyboard(activity);
    }

}
