/*
 * Client for the group-chat server API. Each public method packs its arguments into a JSON object,
 * wraps it in a command object for one server method, and calls execute on it. Commands turn the
 * JSON into form fields through buildParams, and results reach the GroupListener held in api. A
 * JSON error while building only logs, and no request is sent.
 */
package com.calrevex.one.messages.groupchat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.voipswitch.util.Logger;

public class GroupChatProvider {

    /**
     * Package-visible so the command classes can report results to it directly.
     */
    GroupListener api;

    public GroupChatProvider(GroupListener api) {
        this.api = api;
    }

    public void deleteGroup(long id, String userName) {
        JSONObject pm = new JSONObject();
        try {
            pm.put("id", id);
            pm.put("dn", userName);
            DelGroupRequest command = new DelGroupRequest(this, pm);
            command.execute();
        } catch (JSONException e) {
            Logger.logException("GroupChatProvider delGroup Json error ", e);
        }
    }

    public void sendGroupMessage(long networkChatID, String userName, String message) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("id", networkChatID);
            jo.put("dn", userName);
            jo.put("mb", message);
            SendMessageRequest command = new SendMessageRequest(this, jo);
            // execute is reached only if every put succeeded, so a JSON error sends nothing.
            command.execute();
        } catch (JSONException e) {
            Logger.logException("GroupChatProvider sendGroupMessage Json error: ", e);
        }
    }

    public void createGroup(String subject, String userName, List<GroupChatMember> members) {
        JSONObject pm = new JSONObject();
        try {
            pm.put("gs", subject);
            pm.put("dn", userName);
            // Inside the JSON parameters, "gm" holds the member array, unlike the outer form field
            // of the same name that carries the method name.
            JSONArray memberArray = buildMembersArray(members);
            pm.put("gm", memberArray);
            AddGroupCommand command = new AddGroupCommand(this, pm);
            command.execute();
        } catch (JSONException e) {
            Logger.logException("GroupChatProvider createGroup Json error: ", e);
        }
    }

    public void joinGroup(long id, String userName) {
        JSONObject pm = new JSONObject();
        try {
            pm.put("id", id);
            pm.put("dn", userName);
            JoinGroupCommand command = new JoinGroupCommand(this, pm);
            command.execute();
        } catch (JSONException e) {
            Logger.logException("GroupChatProvider join group Json error: ", e);
        }
    }

    public void leaveGroup(long id, String userName) {
        JSONObject pm = new JSONObject();
        try {
            pm.put("id", id);
            pm.put("dn", userName);
            LeaveGroupCommand command = new LeaveGroupCommand(this, pm);
            command.execute();
        } catch (JSONException e) {
            Logger.logException("GroupChatProvider leaveMember Json error: ", e);
        }
    }

    public void addMembers(long id, String userName, List<GroupChatMember> members) {
        JSONObject pm = new JSONObject();
        try {
            pm.put("id", id);
            pm.put("dn", userName);
            JSONArray memberArray = buildMembersArray(members);
            pm.put("gm", memberArray);
            AddMemberCommand command = new AddMemberCommand(this, pm);
            command.execute();
        } catch (JSONException e) {
            Logger.logException("GroupChatProvider addMembers Json error: ", e);
        }
    }

    public void removeMembers(long id, String userName, List<String> usersToBeRemoved) {
        JSONObject pm = new JSONObject();
        try {
            pm.put("id", id);
            pm.put("dn", userName);
            pm.put("gm", usersToBeRemoved);
            DelMemberCommand command = new DelMemberCommand(this, pm);
            command.execute();
        } catch (JSONException e) {
            Logger.logException("GroupChatProvider delMember Json error: ", e);
        }
    }

    public void changeSubject(long id, String subject, String userName) {
        JSONObject pm = new JSONObject();
        try {
            pm.put("id", id);
            pm.put("gs", subject);
            pm.put("dn", userName);
            SetSubjectCommand command = new SetSubjectCommand(this, pm);
            command.execute();
        } catch (JSONException e) {
            Logger.logException("GroupChatProvider delMember Json error: ", e);
        }
    }

    public void getGroup(long id) {
        JSONObject pm = new JSONObject();
        try {
            pm.put("id", id);
            GetGroupCommand command = new GetGroupCommand(this, pm);
            command.execute();
        } catch (JSONException e) {
            Logger.logException("GroupChatProvider getGroup Json error: ", e);
        }
    }

    /**
     * Treats the response as a chat id and reports it through onMemberCount. Non-numeric text is
     * reported as -1.
     */
    void handleResponse(String response) {
        int networkChatId = parseId(response);
        api.onMemberCount(networkChatId);
    }

    private int parseId(String s) {
        int result = -1;
        try {
            // For example "42" gives 42, while "ok" throws and leaves the result at -1.
            result = Integer.valueOf(s);
        } catch (NumberFormatException e) {
            Logger.logException("Unable to parse GroupChat provider response...", e);
        }
        return result;
    }

    ArrayList<NameValuePair> buildParams(String methodName, JSONObject parameters) {
        final ArrayList<NameValuePair> values = new ArrayList<NameValuePair>(2);
        // The form has two fields: "gm" holds the server method name and "pm" the JSON parameters
        // as text.
        values.add(new BasicNameValuePair("gm", methodName));
        values.add(new BasicNameValuePair("pm", parameters.toString()));
        Logger.debug("GroupChatProvider values: " + values);
        return values;
    }

    private JSONArray buildMembersArray(List<GroupChatMember> members) throws JSONException {
        JSONArray jArray = new JSONArray();
        // A fresh object is made after each put because JSONArray keeps the reference, and reusing
        // one object would make every entry the last member.
        JSONObject jObject = new JSONObject();
        for (GroupChatMember member : members) {
            // Only login ("l") and name ("dn") are sent. Date and status stay local.
            jObject.put("l", member.getLogin());
            jObject.put("dn", member.getName());

            jArray.put(jObject);
            // clear object
            jObject = new JSONObject();
        }
        return jArray;
    }
}
