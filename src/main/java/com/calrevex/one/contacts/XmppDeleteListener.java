/*
 * Deletes one XMPP contact once the user confirms the delete dialog; deleteContact itself logs
 * failures and shows any toast, and the button index is ignored.
 */
package com.calrevex.one.contacts;

import android.content.DialogInterface;

import com.calrevex.one.service.xmpp.XmppContact;

class XmppDeleteListener implements DialogInterface.OnClickListener {

    final XmppContactsCallbacks callbacks;
    final XmppContact contact;

    XmppDeleteListener(XmppContactsCallbacks callbacks, XmppContact contact) {
        this.callbacks = callbacks;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callbacks.deleteContact(contact);
    }

}
