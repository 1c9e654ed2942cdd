/*
 * Stores group-chat members in the SQLite table group_chat_members, keyed by chat_id and login.
 * syncMembers compares the server's member list with the stored one by login and then inserts,
 * updates or marks members DELETED. Statuses are stored as GroupMemberStatus ordinals.
 */
package com.calrevex.one.messages.groupchat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrevex.one.VippieDatabase;

import java.util.ArrayList;
import java.util.List;

public class GroupChatMemberStore {

    private final SQLiteDatabase database;

    public GroupChatMemberStore() {
        this.database = VippieDatabase.getDatabase();
    }

    private String[] columns() {
        // Column order matters: queryMembers reads login, name, date and status by index 1 to 4.
        return new String[]{"chat_id", "login", "name", "date", "status"};
    }

    private String tableName() {
        return "group_chat_members";
    }

    /**
     * Each member is inserted as a new row, without checking whether that login is already stored.
     */
    public void saveAll(long id, List<GroupChatMember> members) {
        for (GroupChatMember member : members) {
            saveMember(id, member);
        }
    }

    public void saveMember(long id, GroupChatMember member) {
        ContentValues values = new ContentValues();

        values.put("chat_id", id);
        values.put("login", member.getLogin());
        values.put("name", member.getName());
        values.put("date", member.getDate());
        values.put("status", member.getStatus().ordinal());

        // A plain insert: calling it twice for the same login adds a second row unless the schema
        // prevents it.
        database.insert(tableName(), null, values);
    }

    private void insertOrUpdateMember(long networkChatID, GroupChatMember member) {
        GroupMemberStatus status = null;
        updateMember(networkChatID, member, status);
    }

    private void updateMember(long networkChatID, GroupChatMember member, GroupMemberStatus status) {
        ContentValues values = new ContentValues();
        values.put("chat_id", networkChatID);
        values.put("login", member.getLogin());
        values.put("name", member.getName());
        values.put("date", member.getDate());

        // An explicit status wins, for example DELETED. Otherwise the member's own status is
        // written.
        int status_value = status != null ? status.ordinal() : member.getStatus().ordinal();

        values.put("status", status_value);

        // Matches on both chat id and login, so only that member's row in that chat changes.
        String where = String.format("%s = ? AND login = ?", "chat_id");
        String[] whereArgs = new String[]{String.valueOf(networkChatID), member.getLogin()};
        database.update(tableName(), values, where, whereArgs);
    }

    private void updateAll(long networkChatID, List<GroupChatMember> members) {
        for (GroupChatMember member : members) {
            insertOrUpdateMember(networkChatID, member);
        }
    }

    private void updateAllWithStatus(long networkChatID, List<GroupChatMember> members, GroupMemberStatus status) {
        for (GroupChatMember member : members) {
            updateMember(networkChatID, member, status);
        }
    }

    public void syncMembers(long id, GroupChatInfo info) {
        // For example, with {a, b} stored and {b, c} from the server, c is inserted, b is updated
        // with the server's values, and a is marked DELETED.
        List<GroupChatMember> membersInDB = getMembers(String.valueOf(id));

        List<GroupChatMember> membersOnBackend = new ArrayList<GroupChatMember>(info.getMembers());
        // Starts from the server list, so after retainAll the members kept carry the server's
        // name, date and status.
        List<GroupChatMember> membersInDBCopy = new ArrayList<GroupChatMember>(info.getMembers());
        // Starts from the stored list, so after removeAll it holds logins the server no longer
        // reports.
        List<GroupChatMember> membersInDBCopyMemberLeft = new ArrayList<GroupChatMember>(membersInDB);

        // membersOnBackend = new users to be added to membersInDB
        // note that the second statement works because GroupChatMember class
        // defines equals based only on user login
        membersOnBackend.removeAll(membersInDB);

        // update old members
        membersInDBCopy.retainAll(membersInDB);

        // users that have not been in info.getMembers() are in membersInDB => remove them
        membersInDBCopyMemberLeft.removeAll(info.getMembers());

        saveAll(id, membersOnBackend);
        updateAll(id, membersInDBCopy);
        // Members who left keep their rows, with status set to DELETED, so their history stays
        // readable.
        updateAllWithStatus(id, membersInDBCopyMemberLeft, GroupMemberStatus.DELETED);
    }

    public List<GroupChatMember> getMembers(String id) {
        return queryMembers(String.format("%s = ?", "chat_id"), new String[]{id});
    }

    public List<GroupChatMember> queryMembers(String where, String[] whereArgs) {
        Cursor cursor = database.query(true, tableName(), columns(), where, whereArgs, null, null, null, null);

        // The count only sizes the list. The loop still reads each row.
        List<GroupChatMember> members = new ArrayList<GroupChatMember>(cursor.getCount());
        GroupChatMember member;
        while (cursor.moveToNext()) {
            // The status integer indexes GroupMemberStatus.values(), for example 3 gives DELETED.
            member = new GroupChatMember(cursor.getString(1), cursor.getString(2), cursor.getString(3), GroupMemberStatus.values()[cursor.getInt(4)]);
            members.add(member);
        }

        cursor.close();
        return members;
    }

    public void deleteMembers(long id) {
        String where = String.format("%s = ?", "chat_id");
        String[] whereArgs = new String[]{String.valueOf(id)};
        // delete all constraints
        database.delete(tableName(), where, whereArgs);
    }
}
