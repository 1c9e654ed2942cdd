/*
 * Keeps the phone book in three parts: a contacts table, a data table of typed rows keyed by
 * raw_contact_id, and a phones view over the phone rows of data. Inserts are routed by the URI's
 * first path segment, so a raw contact becomes a contacts row and any other insert becomes a data
 * row. Queries are routed by the same segment to the table, the view or a number lookup. Every
 * write ends in changed(), so observers of the contacts URI see each change, whichever table was
 * written.
 */
package com.calrevex.one.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.ContactRoutes;

import org.robolectric.Robolectric;

import java.util.List;

import portal.PortalServer;

/**
 * Test side: the device's phone book (ContactsContract) as the app reads and writes it, kept in an
 * in-memory table. Contacts, their phones, the number lookup, the insert batch of raw contacts and
 * data rows, delete and starring. Each change notifies observers of the contacts URI.
 */
public class PhoneBook extends ContentProvider {

    /**
     * An in-memory database created in onCreate, so every install starts with an empty phone book.
     */
    private SQLiteDatabase db;

    /** Registers the phone book for the contacts authority; the test's own rows go in with add(). */
    public static PhoneBook install() throws Exception {
        // Robolectric creates the provider, calls onCreate and registers it for the contacts
        // authority.
        PhoneBook book = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // a thread left from an earlier test may have made the repository over that test's phone book
        java.lang.reflect.Field instance = ContactsRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return book;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The lookup column is left empty on insert and filled from the row id afterwards.
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT, starred INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data3 TEXT, data5 TEXT, data6 TEXT)");
        // A raw contact and its contact share one id here, so the view renames raw_contact_id to
        // contact_id and shows only phone rows.
        db.execSQL("CREATE VIEW phones AS SELECT raw_contact_id AS contact_id, data1, data2 FROM data WHERE mimetype = '"
                + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
        return true;
    }

    /** A contact with mobile numbers; returns its id. */
    public long add(String name, boolean starred, String... numbers) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("starred", starred ? 1 : 0);
        // The new contact id is parsed from the last path segment of the URI that insert returns.
        long id = Long.parseLong(insert(ContactsContract.RawContacts.CONTENT_URI, values).getLastPathSegment());
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put("raw_contact_id", id);
            phone.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            phone.put("data1", number);
            // Every number is typed as mobile; the invite section on the detail screen depends on
            // a mobile number.
            phone.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            insert(ContactsContract.Data.CONTENT_URI, phone);
        }
        return id;
    }

    /** Bob Smith (+44 700 900 900), who is the portal's user "bob"; returns his contact id. */
    public long addUserBob(PortalServer portal) {
        // Bob's account is created on the portal first, so the sync can find his number a user.
        portal.addAccount("bob", "pw", "+44700900900", "bobby", "", "", 0, null);
        return add("Bob Smith", false, "+44700900900");
    }

    /**
     * Logs in and waits until the contact sync has found Bob a user of the service. Opening SIP starts
     * the sync; a SIP manager kept from an earlier test may not open again, so a sync is asked for
     * whenever none runs (ContactRoutes.start does nothing while one does).
     */
    public static DialerTabsActivity startSynced(PortalServer portal) throws Exception {
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        ContactRoutes routes = VippieApplication.getSipManager().getContactRoutes();
        LoggedIn.waitFor(() -> {
            // Each poll asks for a sync again, so a missed start is retried until Bob's route
            // exists.
            routes.start();
            return routes.hasRoute("44700900900");
        });
        return tabs;
    }

    /** Values of one data kind stored for a contact name, e.g. the Im rows of an added user. */
    public String data(String name, String mimetype, String column) {
        Cursor c = db.rawQuery("SELECT d." + column + " FROM data d JOIN contacts c ON c._id = d.raw_contact_id"
                + " WHERE c.display_name = ? AND d.mimetype = ?", new String[] { name, mimetype });
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<String> path = uri.getPathSegments();
        // Queries are dispatched on the first path segment; anything unknown returns null.
        switch (path.get(0)) {
        case "contacts":
            // Paths deeper than contacts/<id> return null.
            if (path.size() > 2) {
                return null; // no photos
            }
            return db.query("contacts", projection, where(uri, selection), args, null, null, order);
        case "data":
            // Data queries are answered from the phones view, so only phone rows and its
            // contact_id, data1 and data2 columns can be read.
            return db.query("phones", projection, selection, args, null, null, order);
        case "phone_lookup":
            // phone_lookup/<number> matches data1 exactly as stored, e.g. "+44700900900", and
            // returns the contact's lookup key.
            return db.rawQuery("SELECT c.lookup FROM contacts c JOIN phones p ON p.contact_id = c._id WHERE p.data1 = ?",
                    new String[] { path.get(1) });
        default:
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("raw_contacts")) {
            ContentValues contact = new ContentValues();
            contact.put("display_name", values.getAsString("display_name"));
            // starred defaults to 0 when the values leave it out.
            contact.put("starred", values.containsKey("starred") ? values.getAsInteger("starred") : 0);
            long id = db.insert("contacts", null, contact);
            // The lookup key becomes "key" followed by the id, e.g. key3 for row 3.
            db.execSQL("UPDATE contacts SET lookup = 'key' || _id WHERE _id = ?", new Object[] { id });
            changed();
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }
        // A structured-name row also renames its contact from data1; the row itself is still
        // stored below.
        if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
            db.execSQL("UPDATE contacts SET display_name = ? WHERE _id = ?",
                    new Object[] { values.getAsString("data1"), values.getAsLong("raw_contact_id") });
        }
        long id = db.insert("data", null, values);
        changed();
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Data rows are dropped by the id in the URI's last segment, then the contact row through
        // where().
        db.delete("data", "raw_contact_id = ?", new String[] { uri.getLastPathSegment() });
        int rows = db.delete("contacts", where(uri, selection), args);
        changed();
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates always go to the contacts table, e.g. starring through contacts/<id>.
        int rows = db.update("contacts", values, where(uri, selection), args);
        changed();
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * A URI with an id segment selects that row and ignores the selection: contacts/5 gives "_id =
     * 5".
     */
    private static String where(Uri uri, String selection) {
        List<String> path = uri.getPathSegments();
        return path.size() > 1 ? "_id = " + Long.parseLong(path.get(1)) : selection;
    }

    private void changed() {
        // The contacts URI is notified for every write, including data rows, so a single observer
        // sees every change.
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }
}
