/*
 * Takes every contact from the application's contact store, keeps those with at least one number
 * matching the mode, and appends a pooled list item for each to the shared list, tied to the
 * shared adapter callbacks.
 */
package com.calrevex.one.contacts;

import com.calrevex.one.VippieApplication;
import com.voipswitch.contacts.Contact;

import java.util.List;

class SipContactsLoader implements ContactsPickedListener {

    private ContactItemPool itemFactory;
    private ContactsAdapterCallbacks callbacks;

    public SipContactsLoader(ContactsAdapterCallbacks callbacks, ContactItemPool itemFactory) {
        this.itemFactory = itemFactory;
        this.callbacks = callbacks;
    }

    @Override
    public void onPicked(List threadContacts, int mode) {
        Contact contacts[] = fetchAll();
        contacts = filterByMode(contacts, mode);
        addToList(contacts, threadContacts);
        return;
    }

    private void addToList(Contact contacts[], List threadContacts) {
        for (int i = 0; i < contacts.length; i++) {
            threadContacts.add(this.itemFactory.obtainItem(contacts[i], this.callbacks));
        }
    }

    private Contact[] fetchAll() {
        return VippieApplication.getContactStore().getContacts();
    }

    /**
     * Two passes: the first counts matches to size the array exactly, the second fills it in store
     * order, so matchesMode runs twice per contact; with 5 contacts of which 3 match, a 3-element
     * array holds them in their original order.
     */
    private Contact[] filterByMode(Contact contacts[], int mode)
    {
        int count = 0;
        for (Contact contact : contacts) {
            if (matchesMode(contact, mode)) {
                count++;
            }
        }
        Contact filtered[] = new Contact[count];
        int lastIndex = 0;
        for (Contact contact : contacts) {
            if (matchesMode(contact, mode)) {
                filtered[lastIndex++] = contact;
            }
        }
        return filtered;
    }

    private boolean matchesMode(Contact contact, int mode) {
        // The mode is passed as the number-type filter; a contact with no matching number is left
        // out of the list.
        return PhoneLabelHelper.countMatches(contact, mode) > 0;
    }

}
