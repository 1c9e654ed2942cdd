/*
 * Relays any contacts change to the message adapter's group handler so sender names are resolved
 * again. It does nothing until a group id other than -1 is known.
 */
package com.calrevex.one.messages.groupchat.adapter;

import com.voipswitch.contacts.ContactsChangeListener;

class ChatAdapterListener implements ContactsChangeListener {

	final GroupMessageAdapter adapter;
	
	ChatAdapterListener(GroupMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		if(adapter.groupId != -1){
			adapter.groupListener.onGroupChanged(adapter.groupId);	
		}
	}
}
