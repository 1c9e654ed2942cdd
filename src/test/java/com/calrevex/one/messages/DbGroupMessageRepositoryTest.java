/*
 * Stores a received group message and a new-group notification through DbGroupMessageRepository on
 * the app's SQLite database. It then reads them back by group id, groups them into one thread per
 * group and deletes one of the threads.
 */
package com.calrevex.one.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrevex.one.VippieDatabase;
import com.calrevex.one.sip.GroupChatMessageType;
import com.voipswitch.history.GroupThread;
import com.voipswitch.messages.GroupChatMessage;

import java.util.Date;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group-chat messages stored by chat id, read back, grouped into group threads and deleted by chat. */
@RunWith(RobolectricTestRunner.class)
public class DbGroupMessageRepositoryTest {

    @Test
    public void groupMessagesComeBackByChatAndAThreadIsDeletedByItsGroup() {
        // Closing first makes open run again against this test's Robolectric application.
        VippieDatabase.closeDatabase();
        VippieDatabase.open(RuntimeEnvironment.getApplication());
        DbGroupMessageRepository store = new DbGroupMessageRepository();
        Date date = new Date(1700000000000L);
        store.insertMessage(GroupChatMessage.create(GroupChatMessageType.MESSAGE, 12, "int4812", "Alice", "hello", date, -1));
        // A notification in group 34, with no sender, which makes the second thread.
        store.insertMessage(GroupChatMessage.create(GroupChatMessageType.NOTIFICATION_NEW_GROUP, 34, "new group", date, -1, "1700"));

        // The lookup takes the group id as a string.
        Vector found = store.findByAddress("12");
        assertEquals(1, found.size());
        GroupChatMessage read = (GroupChatMessage) found.get(0);
        assertEquals(12, read.getGroupId());
        assertEquals(GroupChatMessageType.MESSAGE, read.getChatMessageType());
        assertEquals("int4812", read.getSender());
        assertEquals("Alice", read.getSenderName());
        assertEquals("hello", read.getBody());
        // A received chat message has a sender and is not outgoing.
        assertTrue(read.isMessage() && read.hasSender() && !read.isOutgoing());

        Vector threads = store.getThreads();
        assertEquals(2, threads.size());
        GroupThread created = null;
        for (Object t : threads) {
            if (((GroupThread) t).getGroupId() == 34) {
                created = (GroupThread) t;
            }
        }
        // The notification is the thread's last message and counts as outgoing, though it is not a
        // chat message; if no thread has group 34, created stays null and the test fails here.
        assertTrue(created.getLastMessage().isOutgoing());
        assertFalse(((GroupChatMessage) created.getLastMessage()).isMessage());
        store.deleteThread(created);
        assertEquals(0, store.findByAddress("34").size());
        // Only group 34's messages are removed; group 12 keeps its one.
        assertEquals(1, store.findByAddress("12").size());
    }
}
