/*
 * Sends the "joinGroup" request with params that the provider builds from the stored JSON. On the
 * failure path it logs the raw response and forwards it unparsed to the api's onJoined.
 */
package com.calrevex.one.messages.groupchat;

import java.util.List;

import com.voipswitch.util.Logger;

import org.json.JSONObject;

class JoinGroupCommand extends GroupCommand {
	
	private final JSONObject json;
	
	JoinGroupCommand(GroupChatProvider provider, JSONObject json) {
		super(provider);
		this.json = json;
	}

	@Override
	String getMethodName() {
		return "joinGroup";
	}

	@Override
	List getMembers() {
		return provider.buildParams(getMethodName(), json);
	}

	@Override
	void onFailure(String result) {
		Logger.debug("GroupChatProvider join group response: " + result);
		provider.api.onJoined(result);
	}
	
	

}
