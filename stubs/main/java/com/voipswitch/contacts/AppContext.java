// Stand-in for the vendor SDK's contacts store interface (com.voipswitch.contacts.AppContext, also
// named contacts.ContactsCache by the app), written from the app's calls and from what its
// ContactsRepository implements. The default methods are the names callers use for an operation that
// the implementation offers under another name.
package com.voipswitch.contacts;

import android.content.Intent;
import android.graphics.Bitmap;

import com.calrevex.one.util.BitmapCallback;
import com.voipswitch.sip.SipAccount;

public interface AppContext {

	void addContactsListener(ContactsChangeListener listener);

	void removeContactsListener(ContactsChangeListener listener);

	Contact findContactByNumber(String number, boolean fromCache);

	Contact getContact(long id, boolean fromCache);

	Contact[] getContacts();

	Contact getDefaultContact();

	/** The SIP account the contacts are matched for; null while the user has no login. */
	SipAccount getAccount();

	Intent getEditIntent(Contact contact);

	Intent getInsertIntent();

	Intent getPickIntent();

	Bitmap getPhoto(Contact contact, BitmapCallback callback);

	void updateContact(Contact contact);

	default void addListener(ContactsChangeListener listener) {
		addContactsListener(listener);
	}

	default void addObserver(ContactsChangeListener listener) {
		addContactsListener(listener);
	}

	default void removeListener(ContactsChangeListener listener) {
		removeContactsListener(listener);
	}

	default void removeObserver(ContactsChangeListener listener) {
		removeContactsListener(listener);
	}

	default Contact getContact(String number, boolean fromCache) {
		return findContactByNumber(number, fromCache);
	}

	default Contact findContact(Object number, boolean fromCache) {
		return findContactByNumber(number == null ? null : number.toString(), fromCache);
	}

	default Contact getContactEntry(String number, boolean fromCache) {
		return findContactByNumber(number, fromCache);
	}

	/** The first contact whose display name is the given one; as findContactByNumber, an empty contact (id -1) when none has it. */
	default Contact getContactByName(String name, boolean fromCache) {
		for (Contact c : getContacts()) {
			if (name != null && name.equals(c.getDisplayName())) {
				return c;
			}
		}
		return new Contact();
	}

	/** The contact an edit request returns to. */
	default Contact getEditedContact() {
		return getDefaultContact();
	}

	default Intent createInsertIntent() {
		return getInsertIntent();
	}

	default Intent createPickIntent() {
		return getPickIntent();
	}

	default Intent createViewIntent(Contact contact) {
		return getEditIntent(contact);
	}

	default void update(Contact contact) {
		updateContact(contact);
	}

	default Bitmap getAvatar(Contact contact, BitmapCallback callback) {
		return getPhoto(contact, callback);
	}

	default Bitmap loadPhoto(Contact contact, BitmapCallback callback) {
		return getPhoto(contact, callback);
	}

	default Bitmap loadAvatar(Contact contact, BitmapCallback callback) {
		return getPhoto(contact, callback);
	}

	/** The photo of the contact that owns the entry's number; the callback is told about the entry. */
	default Bitmap loadAvatar(ContactEntry entry, BitmapCallback callback) {
		Contact contact = findContactByNumber(entry.getNumber(), true);
		return contact == null ? null : getPhoto(contact, (target, bitmap) -> callback.onBitmapLoaded(entry, bitmap));
	}

	/**
	 * The address-book insert extra for a key such as "intent_insert_name" or "intent_insert_im_handle":
	 * the part after "intent_insert_" ("name", "phone", "im_protocol", "im_handle").
	 */
	default String getExtraKey(String key) {
		return key.startsWith("intent_insert_") ? key.substring("intent_insert_".length()) : key;
	}

	default String getIntentExtra(String key) {
		return getExtraKey(key);
	}
}
