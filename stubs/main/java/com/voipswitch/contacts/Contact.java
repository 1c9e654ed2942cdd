// Stand-in for the vendor SDK's address-book contact (com.voipswitch.contacts.Contact, also named
// com.voipswitch.b.Contact by the app), written from the app's calls: id (negative for a number that
// is no contact), name, favourite flag, presence, SIP URI and the list of its address entries.
package com.voipswitch.contacts;

import com.voipswitch.sip.PresenceStatus;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Uri;

import java.util.ArrayList;
import java.util.List;

public class Contact {

	/** The phone entries of a contact; the first one is its primary number. */
	public static class PhoneNumbers extends ArrayList<ContactEntry> {
		public ContactEntry getPrimary() {
			return isEmpty() ? null : get(0);
		}
	}

	protected long id = -1;
	protected String name;
	protected List addresses = new ArrayList();
	private String displayName;
	private boolean favorite;
	private SipUri sipUri;
	private PresenceStatus presence;
	private int selected;

	public Contact() {
	}

	/** A contact that is not in the address book: the given name and one phone entry. */
	public Contact(String name, String number) {
		this.name = name;
		addAddress(number, 3);
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName != null ? displayName : name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getContactName() {
		return getDisplayName();
	}

	public void addAddress(String value, int type) {
		Uri uri = type == 1 ? SipUri.parse(value) : new Uri(value, null);
		addresses.add(new ContactEntry(uri, type));
	}

	public List<ContactEntry> getEntries() {
		return addresses;
	}

	public void selectEntry(int index) {
		selected = index;
	}

	/** The selected entry (the first unless selectEntry chose another), or null without entries. */
	public ContactEntry getEntry() {
		return selected < addresses.size() ? (ContactEntry) addresses.get(selected) : null;
	}

	public ContactEntry getDefaultAddress() {
		return getEntry();
	}

	/** The phone entries: every entry but SIP URIs (1) and app ids (6). */
	public PhoneNumbers getPhoneNumbers() {
		PhoneNumbers phones = new PhoneNumbers();
		for (Object o : addresses) {
			ContactEntry e = (ContactEntry) o;
			if (e.getType() != 1 && e.getType() != 6) {
				phones.add(e);
			}
		}
		return phones;
	}

	public List<ContactEntry> getPhones() {
		return getPhoneNumbers();
	}

	public int getPhoneCount() {
		return getPhoneNumbers().size();
	}

	/** The primary phone number, or null. */
	public String getNumber() {
		ContactEntry primary = getPhoneNumbers().getPrimary();
		return primary == null ? null : primary.getNumber();
	}

	/** The address of the first app-id (type 6) entry, or null. */
	public String getVippieId() {
		for (Object o : addresses) {
			ContactEntry e = (ContactEntry) o;
			if (e.getType() == 6) {
				return e.getUri().getAddress();
			}
		}
		return null;
	}

	public boolean isVippieId() {
		return getVippieId() != null;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public SipUri getSipUri() {
		return sipUri;
	}

	public void setSipUri(SipUri sipUri) {
		this.sipUri = sipUri;
	}

	/** The user part of the contact's SIP URI, else its primary number. */
	public String getLogin() {
		return sipUri != null ? sipUri.getUser() : getNumber();
	}

	/** Registered among the favourites: what the contacts list's favourites filter keeps. */
	public boolean isRegistered() {
		return favorite;
	}

	public PresenceStatus getPresence() {
		return presence;
	}

	public void setPresence(PresenceStatus presence) {
		this.presence = presence;
	}
}
