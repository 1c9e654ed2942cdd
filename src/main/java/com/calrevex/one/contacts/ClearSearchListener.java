/*
 * Empties the activity's search field when the clear button is clicked.
 */
package com.calrevex.one.contacts;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {

    final ContactsActivity activity;

    ClearSearchListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchField.setText("");
    }

}
