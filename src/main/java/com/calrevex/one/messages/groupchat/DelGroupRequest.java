/*
 * Group-chat command that asks the server to delete a group. Its request is built by the provider
 * from the method name "delGroup" and the stored JSON parameters. The response goes to the
 * listener's onGroupCreated.
 */
package com.calrevex.one.messages.groupchat;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import com.voipswitch.util.Logger;

class DelGroupRequest extends GroupCommand {

    final GroupChatProvider provider2;
    final JSONObject pm;

    DelGroupRequest(GroupChatProvider provider2, JSONObject pm) {
        super(provider2);
        this.provider2 = provider2;
        this.pm = pm;
    }

    @Override
    String getMethodName() {
        return "delGroup";
    }

    @Override
    List<NameValuePair> getMembers() {
        // The provider wraps the method name and parameters as the "gm" and "pm" form fields.
        return provider2.buildParams(getMethodName(), pm);
    }

    @Override
    void onFailure(String response) {
        Logger.debug("GroupChatProvider delGroup response: " + response);
        provider2.api.onGroupCreated(response);
    }
}
