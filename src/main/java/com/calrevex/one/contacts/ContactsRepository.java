/*
 * Abstract singleton over the platform contacts that also keeps a local contacts table linking
 * each contact key to a SIP login and number. Subclasses supply the id and key mapping, the number
 * lookup, the content URI and the initial cache fill. This class overlays SIP URIs from the table,
 * serves contacts from an in-memory cache that loads lazily, and resets that cache and notifies
 * its listeners whenever updateContact changes the table or the content observer reports a change.
 */
package com.calrevex.one.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.VippieDatabase;
import com.calrevex.one.util.BitmapCallback;
import com.calrevex.one.util.DeviceInfo;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.contacts.AppContext;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactsChangeListener;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ContactsRepository implements AppContext {

	/**
	 * Single shared repository, created lazily in getInstance under the class lock.
	 */
	private static ContactsRepository instance;

	protected ContentResolver resolver;

	/**
	 * Column order matters, because updateFromCursor reads index 1 as the login and index 2 as the
	 * number.
	 */
	private static final String[] PROJECTION = new String[] {
			"key", // 0
			"sip_login", // 1
			"sip_number" // 2
	};

	private SQLiteDatabase database;
	private ContactsCache cache = new ContactsCache();

	private ContactsChangeObserver observer;

	/**
	 * Iteration works on a snapshot, so listeners added or removed during a notification do not
	 * affect the pass in progress; adding the same listener twice keeps one entry.
	 */
	private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

	public static ContactsRepository getInstance() {
		synchronized (ContactsRepository.class) {
			if (instance == null) {
				// SDK level 5 or higher gets ContactsProvider, and anything lower gets the legacy
				// repository.
				if (DeviceInfo.getSdkVersion() >= 5) {
					instance = new ContactsProvider();
				} else {
					instance = new ContactsLegacyRepository();
				}
			}
			return instance;
		}
	}

	protected ContactsRepository() {
		initialize();
	}

	@Override
	public void addContactsListener(ContactsChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeContactsListener(ContactsChangeListener listener) {
		listeners.remove(listener);
	}

	public void initialize() {
		// The constructor calls this while instance is still null, so the first object registers
		// its observer and opens the database; a call made after the singleton is set does
		// nothing.
		if (instance == null) {
			resolver = VippieApplication.getResolver();
			observer = new ContactsChangeObserver(this, null);
			resolver.registerContentObserver(getContentUri(), true, observer);
			database = VippieDatabase.getDatabase();
			invalidateCache();
		}
	}

	@Override
	public void updateContact(Contact contact) {
		String key = getKeyById(contact.getId());
		boolean found;

		String number;
		SipUri uri;

		boolean changed = true;

		uri = contact.getSipUri();

		// A contact with no SIP URI has its local row removed if one exists; if there was none,
		// nothing changed and listeners are not told.
		if (uri == null) {
			found = hasContact(key);

			if (found == true) {
				deleteContact(key);
			} else {
				changed = false;
			}
		} else {
			found = hasContact(key);
			number = uri.getNumber();

			// With a URI, an existing row gets its sip_number rewritten; otherwise a new row is
			// inserted.
			if (found == true) {
				updateSipNumber(key, number);
			} else {
				insertContact(key, number);
			}
		}

		if (changed) {
			invalidateCache();
			notifyListeners();
		}
	}

	@Override
	public Intent getEditIntent(Contact c) {
		Uri contactUri = ContentUris.withAppendedId(getContentUri(),
				c.getId());
		Intent intent = new Intent(Intent.ACTION_EDIT, contactUri);
		return intent;
	}

	@Override
	public Intent getInsertIntent() {
		Uri contactsUri = getContentUri();
		Intent intent = new Intent(Intent.ACTION_INSERT, contactsUri);
		return intent;
	}

	@Override
	public Intent getPickIntent() {
		Uri contactsUri = getContentUri();
		Intent intent = new Intent(Intent.ACTION_PICK, contactsUri);
		return intent;
	}

	@Override
	public SipAccount getAccount() {
		return StringUtils.isEmpty(VippieApplication.getSettings().getLogin()) ? null : VippieApplication.getSipManager().getAccount();
	}

	@Override
	public Contact getDefaultContact() {
		long id = getDefaultId();
		return getContact(id, true);
	}

	public synchronized void loadCache() {

		// Loading runs once until invalidateCache clears the flag; both methods share this
		// object's lock, so an invalidation cannot interleave with a load.
		if (cache.loaded == false) {

			Logger.info("ContactsRepository: Caching contacts...");

			long start, stop;
			start = System.currentTimeMillis();

			// fillCache must run first, because loadAllContacts looks contacts up in cache.byId
			// and only sets SIP URIs on contacts that are already there.
			fillCache(cache);
			loadAllContacts(cache);

			cache.loaded = true;

			stop = System.currentTimeMillis();

			Logger.info("ContactsRepository: Caching contacts took: " + (stop - start)
					+ "ms");
		}
	}

	/**
	 * Drops the id and key maps and leaves an empty array; byNumber is not cleared here, and the
	 * next getContacts call reloads.
	 */
	public synchronized void invalidateCache() {
		cache.loaded = false;
		cache.byId = null;
		cache.byKey = null;
		cache.contacts = new Contact[0];
	}

	@Override
	public Contact[] getContacts() {
		loadCache();
		// Returns the cached array itself, not a copy.
		return cache.contacts;
	}

	
	@Override
	public Contact getContact(long id, boolean fromCache) {
		Contact contact = null;

		// The cache is used only when the caller asks for it and it is loaded; the id is boxed to
		// a Long for the map lookup.
		if (fromCache && cache.loaded == true) {
			contact = (Contact) cache.byId.get(id);
		}

		// On a cache miss, reloadContact builds the contact and refreshContact lays the SIP URI
		// from the local table over it; a negative id skips this and yields null.
		if (contact == null && id >= 0) {
			String key = getKeyById(id);
			if (key != null) {
				contact = reloadContact(id, contact);
				contact = refreshContact(key, id, contact);
			}
		}

		return contact;
	}

	
	@Override
	public Contact findContactByNumber(String number, boolean fromCache) {

		int customFieldIdx = -1;
		String key;
		ContactEntry c = null;

		// Lookups run in order: the local table, then findKeyByNumber, then the cached number map;
		// customFieldIdx records the last stage tried and is passed to applyValue.
		key = queryKeyByNumber(number);

		try {
			if (key == null) {
				key = findKeyByNumber(number);
				customFieldIdx = 1;
				if (key == null) {
					key = lookupCachedKey(number);
					customFieldIdx = 6;
				}
			}
		} catch (Exception e) {
			// A failure in either fallback lookup is only logged, and the method goes on with the
			// key found so far.
			Logger.logException(e);
		}

		if (key != null) {
			c = (ContactEntry) getContact(getIdByKey(key), fromCache);
		}

		// Never returns null: with no stored contact a new entry is made, and it carries the
		// number unless the number is blank.
		if (c == null) {
			c = new ContactEntry();
			if (!StringUtils.isBlank(number)) {
				ContactEntry.applyValue(c, number, customFieldIdx);
			}
		}

		return c;
	}

	private String lookupCachedKey(String number) {
		String key = null;
		if (cache.byNumber != null) {
			key = (String) cache.byNumber.get(number);
		}
		return key;
	}

	
	private String queryKeyByNumber(String number) {
		String key = null;

		// Matches login or number against the given string, and also the number with a leading
		// plus, so 4812 finds a row whose sip_number is +4812; only the first row's key is used.
		Cursor c = database.query(true, "contacts", new String[] { "key" },
				"sip_login LIKE ? OR sip_number LIKE ? OR sip_number LIKE ?",
				new String[] { number, number, "+" + number }, null, null, null, null);

		if (c.moveToFirst()) {
			key = c.getString(0);
		}

		c.close();

		return key;
	}

	protected abstract Contact reloadContact(long id, Contact contact);

	private Contact refreshContact(String key, long id, Contact c) {
		Cursor cursor;

		cursor = database.query(true, "contacts", PROJECTION, "key LIKE ?",
				new String[] { key }, null, null, null, null);

		// A negative id is resolved from the key before the row is applied.
		if (cursor.moveToFirst()) {
			if (id < 0) {
				id = getIdByKey(key);
			}

			c = updateFromCursor(cursor, key, id, c);
		}

		cursor.close();

		return c;
	}

	private void loadAllContacts(ContactsCache cache) {
		Cursor cursor;

		cursor = database.query(true, "contacts", PROJECTION, null, null,
				null, null, null, null);

		while (cursor.moveToNext()) {
			String key = cursor.getString(0);
			long id = resolveContactId(key, cache);

			updateFromCursor(cursor, key, id, (Contact) cache.byId.get(id));
		}

		cursor.close();
	}

	private long resolveContactId(String key, ContactsCache cache) {
		Contact c;
		long id = -1;

		if (cache.byKey != null) {
			if ((c = (Contact) cache.byKey.get(key)) != null) {
				id = c.getId();
			}
		}

		if (id < 0) {
			id = getIdByKey(key);
		}

		return id;
	}

	private Contact updateFromCursor(Cursor cursor, String key, long id,
			Contact c) {
		String sipLogin;
		String sipNumber;

		// A negative id deletes the local row for the key, which during loadAllContacts drops rows
		// whose key maps to no id; a null contact with a valid id is returned unchanged.
		if (id >= 0) {
			if (c != null) {
				sipLogin = cursor.getString(1);
				sipNumber = cursor.getString(2);

				// A non-empty sip_number wins over sip_login: login alice with number 123 gives a
				// URI built from 123, and an empty number falls back to alice.
				sipLogin = !isBlank(sipNumber) ? sipNumber : sipLogin;
				c.setSipUri(SipUri.fromString(sipLogin));
			}
		} else {
			deleteContact(key);
		}

		return c;
	}

	protected abstract String getKeyById(long id);

	protected abstract void fillCache(ContactsCache cache);

	protected abstract long getIdByKey(String key);

	protected abstract String findKeyByNumber(String number);

	protected abstract Uri getContentUri();

	public abstract long getDefaultId();

	private boolean hasContact(String key) {
		boolean found = false;

		Cursor c = database.query(true, "contacts", new String[] { "key" },
				"key LIKE ?", new String[] { key }, null, null, null, null);

		found = c.moveToFirst();
		c.close();

		return found;
	}

	private void updateSipNumber(String key, String number) {
		ContentValues cv;

		cv = new ContentValues();

		if (number != null) {
			cv.put("sip_number", number);
		}

		database.update("contacts", cv, "key LIKE ?", new String[] { key });
	}

	private void insertContact(String key, String number) {
		ContentValues cv;

		cv = new ContentValues();
		cv.put("key", key);

		if (number != null) {
			cv.put("sip_number", number);
		}

		database.insert("contacts", null, cv);
	}

	private void deleteContact(String key) {
		database.delete("contacts", "key LIKE ?", new String[] { key });
	}

	protected static boolean isBlank(String str) {
		// Only null and the empty string count as blank; a lone space does not.
		return str == null || str.length() == 0;
	}

	protected void notifyListeners() {
		Iterator iterator;
		ContactsChangeListener listener;

		iterator = listeners.iterator();

		while (iterator.hasNext()) {
			listener = (ContactsChangeListener) iterator.next();
			listener.onContactsChanged();
		}
	}

	/**
	 * Removes the contact from the phone book; true when a row was deleted.
	 */
	public boolean deleteContact(Contact contact) {
		return resolver.delete(ContentUris.withAppendedId(getContentUri(), contact.getId()), null, null) > 0;
	}

	/**
	 * Stores the starred flag of the contact's phone book row; returns the number of rows changed.
	 */
	public int updateFavorite(Contact contact, boolean favorite) {
		ContentValues values = new ContentValues();
		values.put("starred", favorite ? 1 : 0);
		return resolver.update(ContentUris.withAppendedId(getContentUri(), contact.getId()), values, null, null);
	}

	public abstract int getContactType(Contact contact, boolean fromCache);

	@Override
	public abstract Bitmap getPhoto(Contact contact, BitmapCallback callback);
}
