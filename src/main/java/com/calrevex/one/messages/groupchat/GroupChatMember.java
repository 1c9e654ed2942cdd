/*
 * Group-chat member with login, display name, timestamp and membership status. It is built from
 * stored values or from server JSON. Equality and hash use only the login, which
 * GroupChatMemberStore.syncMembers relies on to match members between the server and the database.
 */
package com.calrevex.one.messages.groupchat;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatMember {

    private String login;
    private String name;
    private String date;
    private GroupMemberStatus status;

    public GroupChatMember(String login, String name, String date) {
        this.login = login;
        this.name = name;
        this.date = date;
        // Members created without a status start as WAITING.
        status = GroupMemberStatus.WAITING;
    }

    public GroupChatMember(String login, String name, String date, GroupMemberStatus status) {
        this(login, name, date);
        this.status = status;
    }

    public GroupChatMember(JSONObject jo) {
        try {
            login = jo.getString("l");
            name = jo.getString("dn");
            date = jo.getString("ts");
            // Uses key "s". An unknown or absent code gives a null status from fromCode.
            status = GroupMemberStatus.fromCode(jo.getString("s"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public GroupMemberStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return login;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash depends only on login so that it agrees with equals. Two members with the same
        // login but different names hash alike.
        result = prime * result + ((login == null) ? 0 : login.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means a ResolvedGroupMember never equals a plain GroupChatMember
        // with the same login.
        if (getClass() != obj.getClass())
            return false;
        GroupChatMember other = (GroupChatMember) obj;
        if (login == null) {
            if (other.login != null)
                return false;
        } else if (!login.equals(other.login))
            return false;
        return true;
    }
}
