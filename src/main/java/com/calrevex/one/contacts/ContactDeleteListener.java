/*
 * Runs the delete for a phonebook contact once the user confirms the dialog; the button index is
 * ignored.
 */
package com.calrevex.one.contacts;

import android.content.DialogInterface;

import com.calrevex.one.R;
import com.voipswitch.contacts.Contact;

class ContactDeleteListener implements DialogInterface.OnClickListener {

    final ContactsAdapterCallbacks owner;
    final Contact contact;

    ContactDeleteListener(ContactsAdapterCallbacks owner, Contact contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // deleteContact returns false both when nothing was removed and when it threw, so either
        // case shows the delete-error toast.
        if (!owner.deleteContact(contact)) {
            owner.activity.showToast(R.string.contact_delete_error);
        }
    }

}
