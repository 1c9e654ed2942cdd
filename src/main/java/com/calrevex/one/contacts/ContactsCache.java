/*
 * Plain holder for the repository's contact array, its lookup maps and a loaded flag.
 */
package com.calrevex.one.contacts;

import com.voipswitch.contacts.Contact;

import java.util.Map;

public class ContactsCache {
	public boolean loaded;

	public Contact[] contacts;
	public Map byId;
	public Map byKey;
	public Map byNumber;

	protected ContactsCache() {
	}

}
