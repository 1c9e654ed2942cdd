/*
 * Robolectric tests of SipMessageStore over the shared VippieDatabase. The first test writes
 * messages under two logins, reads one back field by field, and then deletes a single message and
 * a whole thread. The second writes a version-10 schema by hand and checks that opening it
 * upgrades the messages table with the login column and keeps existing call log rows. Each test
 * closes the database first, so open() starts from that test's own state.
 */
package com.calrevex.one.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrevex.one.VippieDatabase;
import com.voipswitch.data.CallEntry;
import com.voipswitch.history.MessageThread;

import java.util.Date;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages stored by login in the SQLite message table, read back and grouped into threads. */
@RunWith(RobolectricTestRunner.class)
public class LoginMessageRepositoryTest {

    @Test
    public void storedMessageComesBackAsWrittenOneIsDeletedAloneAndThreadIsDeletedByItsLogin() {
        // The database is opened through static calls, so any copy left open by an earlier test is
        // closed before reopening on this test's application.
        VippieDatabase.closeDatabase();
        VippieDatabase.open(RuntimeEnvironment.getApplication());
        SipMessageStore store = new SipMessageStore();
        // A fixed timestamp lets the date read back be compared with assertEquals.
        Date date = new Date(1700000000000L);
        // An outgoing message to Alice under login int4812 with type -1 and confirmation id
        // "1700"; Bob's message under int4913 gives a second thread and a row that the deletes
        // below must leave alone.
        CallEntry sent = store.insertMessage(
                TextMessage.createOutgoingMessage("Alice", "int4812", "hello", date, -1, "1700"));
        store.insertMessage(TextMessage.createMessage(0, "Bob", "int4913", "hi", date, -1));
        assertTrue(sent.getId() >= 0);

        // The lookup is by login value, not by the display address "Alice".
        Vector found = store.findByAddress("int4812");
        assertEquals(1, found.size());
        CallEntry read = (CallEntry) found.get(0);
        assertEquals(sent.getId(), read.getId());
        assertEquals("Alice", read.getAddress());
        assertEquals("int4812", read.getLogin());
        assertEquals("hello", read.getBody());
        assertEquals(date, read.getDate());
        assertTrue(read.isOutgoing());
        assertEquals(-1, read.getType());
        assertEquals("1700", read.getConfirmationId());

        CallEntry again = store.insertMessage(
                TextMessage.createOutgoingMessage("Alice", "int4812", "again", date, -1, "1701"));
        // Deleting by entry removes only that row, and the later message with the same login
        // stays.
        store.deleteMessage(sent);
        found = store.findByAddress("int4812");
        assertEquals(1, found.size());
        assertEquals(again.getId(), ((CallEntry) found.get(0)).getId());

        // One thread is expected for each of the two conversations.
        Vector threads = store.getThreads();
        assertEquals(2, threads.size());
        MessageThread alice = null;
        for (Object t : threads) {
            if ("Alice".equals(((MessageThread) t).getAddress())) {
                alice = (MessageThread) t;
            }
        }
        // Deleting Alice's thread removes every message under int4812 and keeps Bob's.
        store.deleteThread(alice);
        assertEquals(0, store.findByAddress("int4812").size());
        assertEquals(1, store.findByAddress("int4913").size());
    }

    @Test
    public void versionTenDatabaseIsUpgradedWithLoginColumnAndKeepsItsCallsLog() {
        VippieDatabase.closeDatabase();
        // The file is deleted so that the hand-built schema is the one that gets opened.
        RuntimeEnvironment.getApplication().deleteDatabase(VippieDatabase.DATABASE_NAME);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(VippieDatabase.DATABASE_NAME), null);
        old.execSQL("CREATE TABLE contacts (key text not null, sip_number text, sip_login text)");
        old.execSQL("CREATE TABLE calllog (id integer primary key autoincrement, number text not null,"
                + " type integer, duration integer, display_name text not null, date text)");
        // This messages table has no login column, which is the column the upgrade must add.
        old.execSQL("CREATE TABLE messages (id integer primary key autoincrement, address text not null,"
                + " body text, status text, date date text, folder text, att_type text, delivery_conf_id text)");
        old.execSQL("CREATE TABLE vippie_numbers (id integer primary key autoincrement, phone_number text not null,"
                + " vippie_number text not null, vippie_mark integer, vippie_id integer, vippie_os text)");
        old.execSQL("CREATE TABLE vippie_avatars (id integer primary key autoincrement, vippie_login text not null,"
                + " avatar_last_change text not null, avatar_thumbnail_fialename text, avatar_filename text, downloaded text)");
        // One call log row checks that existing data survives the upgrade.
        old.execSQL("INSERT INTO calllog (number, type, duration, display_name, date) VALUES ('int4812', 1, 60, 'Alice', '1700')");
        // Version 10 is older than DATABASE_VERSION, so the next open runs the upgrade path.
        old.setVersion(10);
        old.close();

        VippieDatabase.open(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = VippieDatabase.getDatabase();
        assertEquals(VippieDatabase.DATABASE_VERSION, db.getVersion());
        Cursor messages = db.rawQuery("SELECT * FROM messages", null);
        // getColumnIndex returns -1 when the column is missing, so a non-negative index shows it
        // was added.
        assertTrue(messages.getColumnIndex(VippieDatabase.MESSAGES_TABLE_LOGIN) >= 0);
        messages.close();
        Cursor calls = db.rawQuery("SELECT display_name FROM calllog WHERE number = 'int4812'", null);
        assertTrue(calls.moveToFirst());
        assertEquals("Alice", calls.getString(0));
        calls.close();
    }
}
