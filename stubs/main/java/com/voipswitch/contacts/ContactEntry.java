// Stand-in for the vendor SDK's contact address entry (com.voipswitch.contacts.ContactEntry, also named
// b.ContactAddress, contact.SipContact, contacts.ContactPhone and contacts.PhoneNumberEntry by the
// app), written from the app's calls: one address of a contact and its type code (1 SIP URI,
// 2 home, 3 mobile, 4 work, 5 XMPP, 6 the app's own id, 0 other).
package com.voipswitch.contacts;

import com.voipswitch.util.Uri;

public class ContactEntry {

	private final Uri uri;
	private final int type;

	public ContactEntry(Uri uri, int type) {
		this.uri = uri;
		this.type = type;
	}

	public Uri getUri() {
		return uri;
	}

	public int getType() {
		return type;
	}

	public String getNumber() {
		return uri.getNumber();
	}

	/** The number in international form, its digits without "00"; callers add the "int" route prefix. */
	public String getIntNumber() {
		String digits = String.valueOf(uri.getNumber()).replaceAll("[^0-9]", "");
		return digits.startsWith("00") ? digits.substring(2) : digits;
	}

	public boolean isMobile() {
		return type == 3;
	}

	/** The address of this entry, read as a phone number. */
	public Uri getPhoneNumber() {
		return uri;
	}

	/** The address of this entry, read as the contact's address. */
	public Uri getContact() {
		return uri;
	}
}
