/*
 * Acts on the choice made in a two-option dialog about one XMPP contact.
 */
package com.calrevex.one.contacts;

import android.content.DialogInterface;

import com.calrevex.one.service.xmpp.XmppContact;

class XmppContactDialogListener implements DialogInterface.OnClickListener {

    final ContactsActivity activity;
    final XmppContact contact;

    XmppContactDialogListener(ContactsActivity activity, XmppContact contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 inserts the contact into the phonebook, item 1 picks an existing phonebook
        // contact for it; any other index does nothing, so the dialog's item order must match.
        switch (which) {
            case 0:
                activity.insertIntoPhonebook(contact);
                break;

            case 1:
                activity.pickPhonebookContact(contact);
                break;
        }
    }

}
