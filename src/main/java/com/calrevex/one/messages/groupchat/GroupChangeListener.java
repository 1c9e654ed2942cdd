/*
 * Callback that receives the id of a group after GroupRepositoryImpl.putGroup saves it.
 */
package com.calrevex.one.messages.groupchat;

public interface GroupChangeListener {
	
	void onGroupChanged(long groupId);
	
}
