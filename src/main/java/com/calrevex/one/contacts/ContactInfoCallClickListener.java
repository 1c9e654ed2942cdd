/*
 * Click listener that opens the activity's phone number picker and passes the shown contact's
 * display name.
 */
package com.calrevex.one.contacts;

import android.view.View;

class ContactInfoCallClickListener implements View.OnClickListener {

    final ContactInfoActivity activity;

    ContactInfoCallClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPhoneNumberPicker(activity.contact.getDisplayName());
    }

}
