/*
 * Adds public setters to the library contact and lookups over its inherited address list for
 * entries of type 6. Both lookups cast that list to the library's entry type and scan it in order.
 */
package com.calrevex.one.contacts;

import com.voipswitch.contacts.Contact;

import java.util.List;

public class ContactEntry extends Contact {
    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        // A null name is ignored, so the earlier name stays.
        if (name != null) {
            this.name = name;
        }
    }

    public static void applyValue(ContactEntry entry, String value, int type) {
        entry.addAddress(value, type);
    }

    public boolean containsTypeSix() {
        for (com.voipswitch.contacts.ContactEntry e : (List<com.voipswitch.contacts.ContactEntry>) addresses) {
            if (e.getType() == 6) {
                return true;
            }
        }
        return false;
    }

    public String getTypeSixValue() {
        String typeSixValue = "";
        for (com.voipswitch.contacts.ContactEntry e : (List<com.voipswitch.contacts.ContactEntry>) addresses) {
            if (e.getType() == 6) {
                // Only the first type-6 entry is used; when there is none, the empty string is
                // returned.
                typeSixValue = e.getUri().getAddress();
                break;
            }
        }
        return typeSixValue;
    }
}
