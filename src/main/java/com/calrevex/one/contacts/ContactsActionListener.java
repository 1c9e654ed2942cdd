/*
 * Shows the activity's add options when the action button is clicked; the clicked view itself is
 * not used.
 */
package com.calrevex.one.contacts;

import android.view.View;

class ContactsActionListener implements View.OnClickListener {

    final ContactsActivity activity;

    ContactsActionListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAddOptionsForButton();
    }

}
