/*
 * Sends the "delMember" request with params that the provider builds from the stored JSON. On the
 * failure path it logs the raw response and forwards it unparsed to the api's onMemberDeleted.
 */
package com.calrevex.one.messages.groupchat;

import java.util.List;

import com.voipswitch.util.Logger;

import org.json.JSONObject;

class DelMemberCommand extends GroupCommand {
	
	private final JSONObject json;
	
	DelMemberCommand(GroupChatProvider provider, JSONObject json) {
		super(provider);
		this.json = json;
	}

	@Override
	String getMethodName() {
		return "delMember";
	}

	@Override
	List getMembers() {
		return provider.buildParams(getMethodName(), json);
	}

	@Override
	void onFailure(String result) {
		Logger.debug("GroupChatProvider delMember response: " + result);
		provider.api.onMemberDeleted(result);
	}
	
	
}
