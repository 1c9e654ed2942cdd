/*
 * Finishes the contacts popup activity when its close control is clicked.
 */
package com.calrevex.one.contacts;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {

    final ContactsActivityPopup popup;

    PopupCloseListener(ContactsActivityPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.finish();
    }

}
