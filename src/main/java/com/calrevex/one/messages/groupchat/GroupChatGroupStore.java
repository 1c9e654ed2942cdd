/*
 * Stores group-chat groups in the app's SQLite table group_chat_groups, one row per chat id, and
 * uses GroupChatMemberStore for the matching rows in group_chat_members. Saving inserts or updates
 * the group depending on whether a row exists. Reading builds a GroupChatInfo from the row plus
 * its members. Deleting removes the group row and all its member rows. Statuses are stored as enum
 * ordinals, so the order of GroupChatStatus constants must not change.
 */
package com.calrevex.one.messages.groupchat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrevex.one.VippieDatabase;

import java.util.List;

public class GroupChatGroupStore {

    private final SQLiteDatabase database;
    private GroupChatMemberStore memberStore;

    public GroupChatGroupStore() {
        this.database = VippieDatabase.getDatabase();
        this.memberStore = new GroupChatMemberStore();
    }

    /**
     * Column order matters: queryGroup reads subject, owner, date and status by index 1 to 4.
     */
    private String[] columns() {
        return new String[]{"chat_id", "subject", "owner", "date", "status"};
    }

    private String tableName() {
        return "group_chat_groups";
    }

    public void saveGroup(long id, GroupChatInfo info) {
        // Upsert keyed on chat_id: an existing row is updated and its status kept, while a new row
        // is inserted with status INVALID.
        if (findGroup(String.valueOf(id)) != null) {
            updateGroup(id, info);
        } else {
            insertGroup(id, info);
        }
    }

    /**
     * Does nothing if no group row exists, so a status cannot be set before the group is saved.
     */
    public void updateStatus(long id, GroupChatStatus status) {
        if (findGroup(String.valueOf(id)) != null) {
            ContentValues values = new ContentValues();
            values.put("status", status.ordinal());
            String where = String.format("%s = ?", "chat_id");
            String[] whereArgs = new String[]{String.valueOf(id)};
            database.update(tableName(), values, where, whereArgs);
        }
    }

    public GroupChatInfo getGroup(long id) {
        return findGroup(String.valueOf(id));
    }

    /**
     * A missing group reads as INVALID, the same value a newly inserted group gets.
     */
    public GroupChatStatus getStatus(long id) {
        GroupChatInfo info = findGroup(String.valueOf(id));
        if (info != null) {
            return info.getStatus();
        }
        return GroupChatStatus.INVALID;
    }

    public GroupChatInfo findGroup(String chatId) {
        String where = String.format("%s = ?", "chat_id");
        String[] whereArgs = new String[]{chatId};
        return queryGroup(where, whereArgs);
    }

    /**
     * The member rows are deleted only when the group row existed, so orphan member rows for an
     * unknown id are left untouched.
     */
    public void deleteGroup(long id) {
        GroupChatInfo group = getGroup(id);
        if (group != null) {
            String where = String.format("%s = ?", "chat_id");
            String[] whereArgs = new String[]{String.valueOf(id)};
            // delete group
            database.delete(tableName(), where, whereArgs);
            // delete members constraint
            memberStore.deleteMembers(id);
        }
    }

    public List<GroupChatMember> getMembers(long id) {
        return memberStore.getMembers(String.valueOf(id));
    }

    private GroupChatInfo queryGroup(String where, String[] whereArgs) {
        GroupChatInfo info = null;
        // The same "chat_id = ?" clause is reused for the members query, which works because
        // group_chat_members also has a chat_id column.
        Cursor cursor = database.query(true, tableName(), columns(), where, whereArgs, null, null, null, null);
        // Only the first matching row is used. With no match the method returns null.
        if (cursor.moveToNext()) {
            // The status integer indexes GroupChatStatus.values(), for example 2 gives ACTIVE.
            info = new GroupChatInfo(cursor.getString(1), cursor.getString(2), cursor.getString(3), memberStore.queryMembers(where, whereArgs), GroupChatStatus.values()[cursor.getInt(4)]);
        }
        cursor.close();
        return info;
    }

    private void updateGroup(long id, GroupChatInfo info) {
        if (info != null) {
            ContentValues values = new ContentValues();
            values.put("chat_id", id);
            values.put("subject", info.getGroupName());
            values.put("owner", info.getOwner());
            values.put("date", info.getDate());
            // The status is taken from the stored row, not from info, so saving server data never
            // overwrites a locally set status.
            values.put("status", getStatus(id).ordinal());

            String where = String.format("%s = ?", "chat_id");
            String[] whereArgs = new String[]{String.valueOf(id)};

            database.update(tableName(), values, where, whereArgs);

            // The members are merged rather than replaced: new logins are added, known ones are
            // updated and missing ones are marked DELETED.
            memberStore.syncMembers(id, info);
        }
    }

    private void insertGroup(long id, GroupChatInfo info) {
        if (info != null) {
            ContentValues values = new ContentValues();
            values.put("chat_id", id);
            values.put("subject", info.getGroupName());
            values.put("owner", info.getOwner());
            values.put("date", info.getDate());
            // New groups always start as INVALID whatever status info carries. updateStatus must
            // be called to move them on.
            values.put("status", GroupChatStatus.INVALID.ordinal());
            database.insert(tableName(), null, values);
            // saving group members separately
            memberStore.saveAll(id, info.getMembers());
        }
    }
}
