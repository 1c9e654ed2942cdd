/*
 * Group member with the matching address-book contact looked up once at construction. It keeps
 * that contact's id and display name, or -1 and the member's own name when no stored contact
 * matches.
 */
package com.calrevex.one.messages.groupchat;

import com.calrevex.one.VippieApplication;
import com.voipswitch.contacts.Contact;

public class ResolvedGroupMember extends GroupChatMember {

    private long storedId;
    private String displayName;

    public ResolvedGroupMember(GroupChatMember member) {
        // Copies all four fields, including status, so the resolved member keeps the original
        // state.
        super(member.getLogin(), member.getName(), member.getDate(), member.getStatus());

        resolveStoredContact();
    }

    private void resolveStoredContact() {
        // The lookup uses the member's name, not its login.
        Contact contact = VippieApplication.getContactsCache().findContact(getName(), true);
        applyContact(contact);
    }

    private void applyContact(Contact contact) {
        // A contact whose id is -1 is treated like no match, so storedId is -1 only when no stored
        // contact was found.
        if (contact != null && contact.getId() != -1) {
            storedId = contact.getId();
            displayName = contact.getDisplayName();
        } else {
            storedId = -1;
            displayName = getName();
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getStoredId() {
        return storedId;
    }
}
