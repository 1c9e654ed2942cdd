/*
 * Subclass of ContactsProvider that overrides only getContentUri, returning the deprecated People
 * URI; every other query still goes through the ContactsProvider code.
 */
package com.calrevex.one.contacts;

import android.net.Uri;

/**
 * The phone book on platforms before ContactsContract (SDK level below 5): the contact data is
 * read as in ContactsProvider, while the insert, pick and edit intents and the change observer use
 * the People table those platforms' contacts app handles.
 */
@SuppressWarnings("deprecation")
public class ContactsLegacyRepository extends ContactsProvider {

	@Override
	protected Uri getContentUri() {
		return android.provider.Contacts.People.CONTENT_URI;
	}
}
