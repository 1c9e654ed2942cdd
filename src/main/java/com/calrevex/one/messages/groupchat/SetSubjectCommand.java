/*
 * Sends the "setGroupSubject" request with params that the provider builds from the stored JSON.
 * On the failure path it logs the raw response and forwards it to the api's onSubjectChanged.
 */
package com.calrevex.one.messages.groupchat;

import java.util.List;

import com.voipswitch.util.Logger;

import org.json.JSONObject;

class SetSubjectCommand extends GroupCommand {
	
	private final JSONObject json;
	
	SetSubjectCommand(GroupChatProvider provider, JSONObject json) {
		super(provider);
		this.json = json;
	}

	@Override
	String getMethodName() {
		return "setGroupSubject";
	}

	@Override
	List getMembers() {
		return provider.buildParams(getMethodName(), json);
	}

	@Override
	void onFailure(String result) {
		Logger.debug("GroupChatProvider set subject response: " + result);
		provider.api.onSubjectChanged(result);
	}
	
	
	
}
