/*
 * Base for the group request tasks. It keeps the provider and reports each success to its api by
 * the subclass's method name, such as "joinGroup".
 */
package com.calrevex.one.messages.groupchat;

abstract class GroupCommand extends GroupChatAsyncTask {

	final GroupChatProvider provider;
	
	GroupCommand(GroupChatProvider provider) {
		super();
		this.provider = provider;
	}

	@Override
	void onSuccess(String result) {
		provider.api.onSuccess(getMethodName());
	}
	
	abstract String getMethodName();
	
}
