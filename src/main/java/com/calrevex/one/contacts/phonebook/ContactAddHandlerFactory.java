/*
 * Picks the add handler for a contact: VippieIdAddHandler when the contact reports a vippie ID,
 * and PhoneBookAddHandler otherwise.
 */
package com.calrevex.one.contacts.phonebook;

import com.calrevex.one.contacts.ContactEntry;

public class ContactAddHandlerFactory {

    public static ContactAddHandler create(ContactEntry contact) {
        ContactAddHandler handler;

        if (contact.isVippieId()) {
            handler = new VippieIdAddHandler(contact);
        } else {
            handler = new PhoneBookAddHandler(contact);
        }

        return handler;
    }
}
