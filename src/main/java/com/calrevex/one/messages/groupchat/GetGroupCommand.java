/*
 * Requests "getGroup" with params built by the provider. On the failure path it parses the
 * response into a GroupChatInfo and hands it to the api's onGroupLoaded.
 */
package com.calrevex.one.messages.groupchat;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.voipswitch.util.Logger;

class GetGroupCommand extends GroupCommand {
	
	private final JSONObject json;
	
	GetGroupCommand(GroupChatProvider provider, JSONObject json) {
		super(provider);
		this.json = json;
	}

	@Override
	String getMethodName() {
		return "getGroup";
	}

	@Override
	List getMembers() {
		return provider.buildParams(getMethodName(), json);
	}

	@Override
	void onFailure(String result) {
		Logger.debug("GroupChatProvider getGroup response: " + result);	
			try {
				JSONObject jObject = new JSONObject(result);
				GroupChatInfo info = new GroupChatInfo(jObject);		
				if(info != null){
					provider.api.onGroupLoaded(info);	
				}
			} catch (JSONException e) {
				provider.handleResponse(result);
				Logger.error("GroupChatProvider getGroup Json error: " , e);	
			}				
	}
	
	
}
