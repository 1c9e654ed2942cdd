/*
 * Value object for one group chat holding its subject, owner, timestamp, member list and status.
 * It is built either from stored columns or from a server JSON object.
 */
package com.calrevex.one.messages.groupchat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatInfo {

    private String groupName;
    private String owner;
    private String date;
    private List<GroupChatMember> members;
    private GroupChatStatus status;

    public GroupChatInfo(String groupName, String owner, String date, List<GroupChatMember> members, GroupChatStatus status) {
        this.groupName = groupName;
        this.owner = owner;
        this.date = date;
        this.members = members;
        this.status = status;
    }

    /**
     * Initializes group object from its JSON form.
     */
    public GroupChatInfo(JSONObject jo) {
        try {
            // The list is created before any parsing, so a JSON error still leaves members
            // non-null, holding the entries read so far.
            members = new ArrayList<GroupChatMember>();
            // Server keys are "gs" for the subject, "go" for the owner, "ts" for the date and "gm"
            // for the member array.
            groupName = jo.getString("gs");
            owner = jo.getString("go");
            date = jo.getString("ts");
            JSONArray ja = jo.getJSONArray("gm");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject member = ja.getJSONObject(i);
                members.add(new GroupChatMember(member));
            }
        } catch (JSONException e) {
            // A missing key only prints the stack trace, so later fields stay null and no
            // exception reaches the caller.
            e.printStackTrace();
        }
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    public String getDate() {
        return date;
    }

    public GroupChatStatus getStatus() {
        return status;
    }

    public List<GroupChatMember> getMembers() {
        return members;
    }
}
