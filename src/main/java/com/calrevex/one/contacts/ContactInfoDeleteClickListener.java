/*
 * Click listener whose only action is to toggle the shown contact's favorite state through the
 * activity.
 */
package com.calrevex.one.contacts;

import android.view.View;

class ContactInfoDeleteClickListener implements View.OnClickListener {

    final ContactInfoActivity activity;

    ContactInfoDeleteClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleFavorite();
    }

}
