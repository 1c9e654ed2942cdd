/*
 * Predicate that accepts only the XMPP section equal to the given contact.
 */
package com.calrevex.one.contacts;

import com.calrevex.one.service.xmpp.XmppContact;

class XmppContactMatcher implements ContactPredicate {

    private XmppContact contact;

    public XmppContactMatcher(XmppContact contact) {
        this.contact = contact;
    }

    @Override
    public boolean accept(ContactItem item) {
        if (item instanceof XmppContactsSection) {
            XmppContactsSection section = (XmppContactsSection) item;
            // On a match the section's contact is replaced with the given instance, so accepting
            // also updates the row's data; equals decides which section matches.
            if (section.getContact().equals(contact)) {
                section.setContact(contact);
                return true;
            }
        }
        return false;
    }

}
