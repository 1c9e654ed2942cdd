// Stand-in for the vendor SDK's contacts listener (com.voipswitch.contacts.ContactsChangeListener, also
// named contacts.ContactsListener and contacts.ContactsObserver by the app), written from its
// implementors: the contacts store calls onContactsChanged(), which passes to onChanged() for the
// implementors that take that name.
package com.voipswitch.contacts;

public interface ContactsChangeListener {

	default void onContactsChanged() {
		onChanged();
	}

	default void onChanged() {
	}
}
