/*
 * Contract for storing group info and status by numeric group id, reading members back, and
 * registering listeners that are told when a group changes.
 */
package com.calrevex.one.messages.groupchat;

import java.util.List;

public interface GroupRepository {
	
	void addListener(GroupChangeListener listener);
	void removeListener(GroupChangeListener listener);
	void putGroup(long groupId, GroupChatInfo info);
	void putGroupInfo(long groupId, GroupChatStatus status);
	GroupChatInfo getGroup(long groupId);
	GroupChatStatus getGroupInfo(long groupId);
	List getMembers(long groupId);
	void removeGroup(long groupId);
	
}
