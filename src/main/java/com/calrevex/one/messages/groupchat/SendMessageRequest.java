/*
 * Group-chat command that posts a group message with the server method "sendMessage". Its response
 * handling first tries to read a JSON object with a "mid" field and report it through onError. If
 * that fails, it reads the response as a numeric id through the provider's handleResponse.
 */
package com.calrevex.one.messages.groupchat;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import com.voipswitch.util.Logger;

class SendMessageRequest extends GroupCommand {

    final GroupChatProvider provider3;
    final JSONObject pm;

    SendMessageRequest(GroupChatProvider provider3, JSONObject pm) {
        super(provider3);
        this.provider3 = provider3;
        this.pm = pm;
    }

    @Override
    String getMethodName() {
        return "sendMessage";
    }

    @Override
    List<NameValuePair> getMembers() {
        return provider3.buildParams(getMethodName(), pm);
    }

    @Override
    void onFailure(String response) {
        Logger.debug("GroupChatProvider sendGroupMessage response: " + response);
        try {
            // For example, the response "17" is not a JSON object, so this throws and the fallback
            // reports 17 through onMemberCount.
            JSONObject jo = new JSONObject(response);
            // A JSON object without "mid" also throws here and takes the same fallback path.
            provider3.api.onError(jo.get("mid").toString());
        } catch (Exception e) {
            provider3.handleResponse(response);
            // The exception is logged after the fallback has already reported the response.
            Logger.logException("GroupChatProvider sendGroupMessage Json error: ", e);
        }
    }
}
