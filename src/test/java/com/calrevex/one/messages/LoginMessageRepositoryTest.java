package com.calrevex.one.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    public void storedMessageComesBackAsWrittenAndThreadIsDeletedByItsLogin() {
        VippieDatabase.closeDatabase();
        VippieDatabase.open(RuntimeEnvironment.getApplication());
        SipMessageStore store = new SipMessageStore();
        Date date = new Date(1700000000000L);
        CallEntry sent = store.insertMessage(
                TextMessage.createOutgoingMessage("Alice", "int4812", "hello", date, -1, "1700"));
        store.insertMessage(TextMessage.createMessage(0, "Bob", "int4913", "hi", date, -1));
        assertTrue(sent.getId() >= 0);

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

        Vector threads = store.getThreads();
        assertEquals(2, threads.size());
        MessageThread alice = null;
        for (Object t : threads) {
            if ("Alice".equals(((MessageThread) t).getAddress())) {
                alice = (MessageThread) t;
            }
        }
        store.deleteThread(alice);
        assertEquals(0, store.findByAddress("int4812").size());
        assertEquals(1, store.findByAddress("int4913").size());
    }
}
