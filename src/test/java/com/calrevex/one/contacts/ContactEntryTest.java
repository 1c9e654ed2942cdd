/*
 * Builds a contact one address at a time through applyValue with a type code, and checks that the
 * type 6 value is reported only once such an entry is added, and that adding it leaves the earlier
 * phone as the primary number.
 */
package com.calrevex.one.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A contact built address by address, and its app-id (type 6) entry. */
public class ContactEntryTest {

    @Test
    public void typeSixEntryIsFoundAmongThePhones() {
        ContactEntry contact = new ContactEntry();
        ContactEntry.applyValue(contact, "+4812345", 3);
        assertFalse(contact.containsTypeSix());
        assertEquals("", contact.getTypeSixValue());

        ContactEntry.applyValue(contact, "bob.id", 6);
        assertTrue(contact.containsTypeSix());
        assertEquals("bob.id", contact.getTypeSixValue());
        assertEquals("+4812345", contact.getPhoneNumbers().getPrimary().getNumber());
        // The type 6 entry is not counted as a phone: only the +4812345 number is.
        assertEquals(1, contact.getPhoneCount());
    }
}
