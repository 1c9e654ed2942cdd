/*
 * Appends a pooled list item for each XMPP contact, tied to the shared XMPP callbacks, to the list
 * passed in by the caller.
 */
package com.calrevex.one.contacts;

import com.calrevex.one.service.xmpp.XmppContact;

import java.util.List;

class XmppContactsLoader implements ContactsPickedListener {

    private ContactItemPool itemFactory;
    private XmppContactsCallbacks callbacks;

    public XmppContactsLoader(XmppContactsCallbacks callbacks, ContactItemPool itemFactory) {
        this.itemFactory = itemFactory;
        this.callbacks = callbacks;
    }

    @Override
    public void onPicked(List threadContacts, int mode) {
        XmppContact[] contacts = fetchContacts(mode);
        // Since fetchContacts returns an empty array, this adds nothing and threadContacts is left
        // as it was.
        addToList(contacts, threadContacts);
    }

    private XmppContact[] fetchContacts(int mode) {
        // no XMPP contacts are listed, whatever the mode
        return new XmppContact[0];
    }

    private void addToList(XmppContact contacts[], List threadContacts) {
        for (int i = 0; i < contacts.length; i++) {
            threadContacts.add(this.itemFactory.obtainItem(contacts[i], this.callbacks));
        }
    }

}
