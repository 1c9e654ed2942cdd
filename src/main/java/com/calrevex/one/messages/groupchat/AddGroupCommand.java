/*
 * Builds the "addGroup" request from its JSON through the provider. On the failure path it parses
 * an "id" field from the response and passes it to the provider's api.
 */
package com.calrevex.one.messages.groupchat;

import java.util.List;

import com.voipswitch.util.Logger;

import org.json.JSONObject;

class AddGroupCommand extends GroupCommand {

	private final JSONObject json;
	
	AddGroupCommand(GroupChatProvider provider, JSONObject json) {
		super(provider);
		this.json = json;
	}

	@Override
	String getMethodName() {
		return "addGroup";
	}

	@Override
	List getMembers() {
		return provider.buildParams(getMethodName(), json);
	}

	@Override
	void onFailure(String result) {
		Logger.debug("GroupChatProvider createGroup response: " + result);
		try {
			JSONObject jObject = new JSONObject(result); 
			// If "id" is missing or outside int range, parsing throws and the error is only
			// logged, so the api hears nothing.
			long id = Integer.parseInt(jObject.get("id").toString());	
			provider.api.onGroupId(id);
		} catch (Exception e) {
			Logger.error("GroupChatProvider createGroup Json error: " , e);
		}	
	}

}
