/*
 * Stores group chat messages in their own table, keyed by chat_id instead of address, through the
 * database and dateFormat inherited from ContactMessageRepository. insertMessage writes a
 * GroupChatMessage, and readMessage rebuilds one from a cursor row in the column order of
 * getColumnNames. getThreads finds each distinct chat and builds a GroupThread from that chat's
 * messages via findByAddress.
 */
package com.calrevex.one.messages;

import android.content.ContentValues;
import android.database.Cursor;

import com.calrevex.one.sip.GroupChatMessageType;
import com.voipswitch.data.CallEntry;
import com.voipswitch.history.MessageThread;
import com.voipswitch.messages.GroupChatMessage;
import com.voipswitch.history.MessageThread;
import com.voipswitch.util.Logger;

import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

public class DbGroupMessageRepository extends ContactMessageRepository {

    @Override
    protected String[] getColumnNames() {
        // readMessage reads columns by position, so this order must match its indices: id 0,
        // chat_id 1, address 2, body 3, status 4, date 5, folder 6, att_type 7, delivery_conf_id
        // 8, login 9, chat_message_type 10.
        String[] colNames = new String[] {
                "id", "chat_id", "address", "body", "status", "date", "folder",
                "att_type", "delivery_conf_id", "login", "chat_message_type"
        };

        return colNames;
    }

    @Override
    protected String getTableName() {
        return "group_chat_messages";
    }

    @Override
    protected int getMessageType() {
        // Type code passed to each GroupThread that getThreads builds.
        return 2;
    }

    @Override
    protected String getProtocolPrefix() {
        return "";
    }

    @Override
    public CallEntry insertMessage(CallEntry message) {
        // The cast fails with ClassCastException for any entry that is not a GroupChatMessage.
        GroupChatMessage sipMsg = (GroupChatMessage) message;

        ContentValues values = new ContentValues();

        values.put("chat_id", sipMsg.getChatId());
        // Stored as the enum ordinal and read back with values()[n], so reordering
        // GroupChatMessageType changes what existing rows mean.
        values.put("chat_message_type", sipMsg.getChatMessageType().ordinal());
        values.put("address", message.getAddress());
        values.put("login", message.getLogin());
        values.put("body", message.getBody());
        values.put("status", message.getStatus());
        // Dates are stored as formatted text and parsed back by readMessage with the same
        // dateFormat.
        values.put("date", dateFormat.formatDate(message.getDate()));
        values.put("att_type", message.getAttachmentType());
        values.put("delivery_conf_id", message.getDeliveryConfirmationId());

        // The id returned by the insert becomes the message's id, so callers get the same object
        // with its row id set.
        message.setId(database.insert(
                getTableName(),
                null,
                values
        ));

        return message;
    }

    @Override
    public void deleteThread(MessageThread thread) {
        String threadId = String.valueOf(thread.getId());

        if (threadId != null) {
            // Threads are keyed by chat_id, so a thread id of 42 deletes every row whose chat_id
            // is "42".
            String where = String.format("%s = ?", "chat_id");
            String[] whereArgs = new String[] {threadId};

            database.delete(getTableName(), where, whereArgs);
        }
    }

    @Override
    public Vector findByAddress(String address) {
        // The argument is matched against chat_id, not the address column.
        String where = String.format("%s = ?", "chat_id");
        String[] whereArgs = new String[] {address};
        return queryMessages(where, whereArgs);
    }

    @Override
    protected CallEntry readMessage(Cursor cursor) {
        Date date = null;

        try {
            // If the stored date cannot be parsed, the exception is logged and the message is
            // built with a null date.
            date = dateFormat.parseDate(cursor.getString(5));
        } catch (ParseException ex) {
            Logger.debug(ex);
        }

        // Folder (column 6) is not read into the message.
        return new GroupChatMessage(
                cursor.getLong(0),
                cursor.getLong(1),
                GroupChatMessageType.values()[cursor.getInt(10)],
                cursor.getString(2),
                cursor.getString(9),
                cursor.getString(3),
                date,
                cursor.getInt(4),
                cursor.getInt(7),
                cursor.getString(8)
        );
    }

    @Override
    public Vector getThreads() {
        long before = System.currentTimeMillis();

        String[] col_names = getColumnNames();
        String order_by = "date desc";

        // group by chat_id to get threads
        String grouping_col ="chat_id";

        // A distinct query grouped by chat_id, newest first, gives one row per chat.
        Cursor cursor = database.query(true, getTableName(), col_names, null, null, grouping_col, null, order_by, null);

        int cnt = cursor.getCount();

        Vector threads = new Vector(cnt);

        while (cursor.moveToNext()) {
            // Column 1 is chat_id. Rows without one are skipped.
            String addr = cursor.getString(1);

            if (addr == null) {
                continue;
            }

            // Each thread runs another query for all of its chat's messages, so N chats cost N+1
            // queries.
            threads.add(new com.voipswitch.history.GroupThread(
                    findByAddress(addr),
                    getMessageType()
            ));
        }

        cursor.close();

        long lapse = System.currentTimeMillis() - before;
        Logger.debug("DbMessageRepository: fetching threads took: " + lapse + "ms");
        return threads;
    }
}
