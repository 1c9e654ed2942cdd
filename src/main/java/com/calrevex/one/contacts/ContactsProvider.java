/*
 * Implements the ContactsRepository hooks over the platform contacts provider: mapping between
 * contact row id, lookup key and phone number, and filling the cache. Contact rows are read into
 * ContactEntry objects, and a second query on the Phone table attaches their numbers, joined in
 * memory by contact id. Every query closes its cursor in a finally block and treats a null cursor
 * as having no rows.
 */
package com.calrevex.one.contacts;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.calrevex.one.util.BitmapCallback;
import com.voipswitch.contacts.Contact;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone book read through ContactsContract: a contact is keyed by its lookup key, named by
 * its display name and carries its phone numbers as entries.
 */
public class ContactsProvider extends ContactsRepository {

	/**
	 * The order matters, because readContact and fillCache read these columns by index: 0 id, 1
	 * lookup key, 2 display name, 3 starred.
	 */
	private static final String[] CONTACT_COLUMNS = new String[] { ContactsContract.Contacts._ID,
			ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.Contacts.STARRED };

	/**
	 * readPhones reads these columns by index: 0 contact id, 1 number, 2 phone type.
	 */
	private static final String[] PHONE_COLUMNS = new String[] { Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE };

	@Override
	protected Contact reloadContact(long id, Contact contact) {
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, CONTACT_COLUMNS,
				ContactsContract.Contacts._ID + " = ?", new String[] { String.valueOf(id) }, null);
		ContactEntry entry = null;
		try {
			if (cursor != null && cursor.moveToFirst()) {
				entry = readContact(cursor);
			}
		} finally {
			close(cursor);
		}
		// Numbers are loaded only when the contact row exists, and the singleton map lets
		// readPhones attach them to this one entry.
		if (entry != null) {
			readPhones(Phone.CONTACT_ID + " = ?", new String[] { String.valueOf(id) }, singleton(entry));
		}
		return entry;
	}

	@Override
	protected String getKeyById(long id) {
		return queryString(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.LOOKUP_KEY,
				ContactsContract.Contacts._ID + " = ?", String.valueOf(id));
	}

	/**
	 * -1 when no contact has the key.
	 */
	@Override
	protected long getIdByKey(String key) {
		String id = queryString(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts._ID,
				ContactsContract.Contacts.LOOKUP_KEY + " = ?", key);
		// queryString returns the id column as a string, so it is parsed back into a long here.
		return id == null ? -1 : Long.parseLong(id);
	}

	@Override
	protected String findKeyByNumber(String number) {
		// A blank number returns null without running a query.
		if (isBlank(number)) {
			return null;
		}
		// Uri.encode escapes characters such as '+' and '#', so the whole number stays one path
		// segment of the PhoneLookup filter URI.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		return queryString(uri, ContactsContract.PhoneLookup.LOOKUP_KEY, null, null);
	}

	/**
	 * All contacts with their numbers, by id and by key, and each number's contact key.
	 */
	@Override
	protected void fillCache(ContactsCache cache) {
		// The maps are built locally, and the cache fields are assigned only after both queries
		// have finished.
		HashMap<Long, ContactEntry> byId = new HashMap<Long, ContactEntry>();
		HashMap<String, ContactEntry> byKey = new HashMap<String, ContactEntry>();
		HashMap<Long, String> keys = new HashMap<Long, String>();
		List<ContactEntry> contacts = new ArrayList<ContactEntry>();
		// Sorted by display name, so cache.contacts keeps that order.
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, CONTACT_COLUMNS, null, null,
				ContactsContract.Contacts.DISPLAY_NAME);
		try {
			while (cursor != null && cursor.moveToNext()) {
				ContactEntry entry = readContact(cursor);
				byId.put(entry.getId(), entry);
				// The lookup key at index 1 is not stored on the entry, so it is recorded in byKey
				// and in keys here.
				byKey.put(cursor.getString(1), entry);
				keys.put(entry.getId(), cursor.getString(1));
				contacts.add(entry);
			}
		} finally {
			close(cursor);
		}
		HashMap<String, String> byNumber = new HashMap<String, String>();
		// Each number is mapped to its contact's lookup key through keys; when two contacts share
		// a number, the phone row read last wins.
		for (Map.Entry<String, Long> number : readPhones(null, null, byId).entrySet()) {
			byNumber.put(number.getKey(), keys.get(number.getValue()));
		}
		cache.byId = byId;
		cache.byKey = byKey;
		cache.byNumber = byNumber;
		cache.contacts = contacts.toArray(new Contact[contacts.size()]);
	}

	@Override
	protected Uri getContentUri() {
		return ContactsContract.Contacts.CONTENT_URI;
	}

	/**
	 * The first starred contact, the one a default pick opens; -1 when none is starred.
	 */
	@Override
	public long getDefaultId() {
		// The query has no sort order, so when several contacts are starred, which one comes first
		// depends on the provider.
		String id = queryString(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts._ID,
				ContactsContract.Contacts.STARRED + " = ?", "1");
		return id == null ? -1 : Long.parseLong(id);
	}

	/**
	 * The type of the contact's first number (see PhoneLabelHelper.typeLabelRes); 0 without
	 * numbers.
	 */
	@Override
	public int getContactType(Contact contact, boolean fromCache) {
		Contact stored = getContact(contact.getId(), fromCache);
		List<com.voipswitch.contacts.ContactEntry> entries = stored == null ? null : stored.getEntries();
		// The first entry's type follows the order in which the Phone query returned the rows; for
		// example, a mobile first number gives 3, as mapped by toEntryType.
		return entries == null || entries.isEmpty() ? 0 : entries.get(0).getType();
	}

	/**
	 * The contact's photo from the phone book, read at once; null when it has none or there is no
	 * contact (a group member who is not in the phone book).
	 */
	@Override
	public Bitmap getPhoto(Contact contact, BitmapCallback callback) {
		if (contact == null) {
			return null;
		}
		// The photo is opened by the contact's row id appended to the Contacts URI.
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId());
		InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
		if (in == null) {
			return null;
		}
		try {
			// decodeStream returns null for data it cannot decode, which the caller sees the same
			// way as a missing photo.
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// the photo is already decoded
			}
		}
	}

	private ContactEntry readContact(Cursor cursor) {
		ContactEntry entry = new ContactEntry();
		entry.setId(cursor.getLong(0));
		entry.setName(cursor.getString(2));
		entry.setFavorite(cursor.getInt(3) != 0);
		return entry;
	}

	/**
	 * Adds the selected phone numbers to their contacts; returns each number's contact id.
	 */
	private HashMap<String, Long> readPhones(String selection, String[] args, Map<Long, ContactEntry> contacts) {
		HashMap<String, Long> numbers = new HashMap<String, Long>();
		Cursor cursor = resolver.query(Phone.CONTENT_URI, PHONE_COLUMNS, selection, args, null);
		try {
			while (cursor != null && cursor.moveToNext()) {
				// Phone rows whose contact is not in the given map, or whose number is blank, are
				// skipped.
				ContactEntry entry = contacts.get(cursor.getLong(0));
				String number = cursor.getString(1);
				if (entry != null && !isBlank(number)) {
					ContactEntry.applyValue(entry, number, toEntryType(cursor.getInt(2)));
					// Maps each number to its contact id; a number listed under two contacts keeps
					// the one read last.
					numbers.put(number, entry.getId());
				}
			}
		} finally {
			close(cursor);
		}
		return numbers;
	}

	/**
	 * Phone book number types as the entry types the labels use: 2 home, 3 mobile, 4 work, 0
	 * other.
	 */
	private static int toEntryType(int phoneType) {
		// For example, Phone.TYPE_MOBILE maps to 3, while fax, pager and custom types all map to
		// 0.
		switch (phoneType) {
			case Phone.TYPE_HOME:
				return 2;
			case Phone.TYPE_MOBILE:
				return 3;
			case Phone.TYPE_WORK:
				return 4;
			default:
				return 0;
		}
	}

	/**
	 * Returns the first column of the first row as a string, or null when the cursor is null or
	 * empty; a null arg means no selection arguments are passed.
	 */
	private String queryString(Uri uri, String column, String selection, String arg) {
		Cursor cursor = resolver.query(uri, new String[] { column }, selection,
				arg == null ? null : new String[] { arg }, null);
		try {
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			close(cursor);
		}
	}

	private static Map<Long, ContactEntry> singleton(ContactEntry entry) {
		return Collections.singletonMap(entry.getId(), entry);
	}

	private static void close(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
}
