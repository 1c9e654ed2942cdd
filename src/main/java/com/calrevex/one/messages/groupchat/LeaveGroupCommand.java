/*
 * Sends the "leaveGroup" request with params that the provider builds from the stored JSON. On the
 * failure path it logs the response and forwards it unparsed to the api's onLeft.
 */
package com.calrevex.one.messages.groupchat;

import java.util.List;

import com.voipswitch.util.Logger;

import org.json.JSONObject;

class LeaveGroupCommand extends GroupCommand {
	
	private final JSONObject json;
	
	LeaveGroupCommand(GroupChatProvider provider, JSONObject json) {
		super(provider);
		this.json = json;
	}

	@Override
	String getMethodName() {
		return "leaveGroup";
	}

	@Override
	List getMembers() {
		return provider.buildParams(getMethodName(), json);
	}

	@Override
	void onFailure(String result) {
		Logger.debug("GroupChatProvider leaveGroup response: " + result);
		provider.api.onLeft(result);
	}
	
}
