/*
 * Click listener that opens the contact editor through the activity; it holds no state of its own.
 */
package com.calrevex.one.contacts;

import android.view.View;

class ContactInfoCloseClickListener implements View.OnClickListener {

    final ContactInfoActivity activity;

    ContactInfoCloseClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openContactEditor();
    }

}
