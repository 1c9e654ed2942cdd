/*
 * Opens the messages screen for a tapped row, using the row's visible text as the argument.
 */
package com.calrevex.one.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final ContactsActivity activity;

    ContactItemClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Each row view must be a TextView, otherwise this cast throws ClassCastException.
        TextView text = (TextView)view;
        activity.openMessages(text.getText().toString());
    }

}
