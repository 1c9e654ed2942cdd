/*
 * Receiver for group chat results. Every callback except onSuccess has an empty default body, so a
 * subclass overrides only the events it needs but must implement onSuccess.
 */
package com.calrevex.one.messages.groupchat;

public abstract class GroupListener { 
	
	public void onMemberCount(int count){};
	public void onGroupId(long id){};
	public void onGroupCreated(String result){};
	public void onGroupLoaded(GroupChatInfo info){};
	public void onMemberAdded(String result){};
	public void onMemberDeleted(String result){};
	public void onJoined(String result){};
	public void onLeft(String result){};
	public void onSubjectChanged(String result){};
	public void onError(String result){};
	public abstract void onSuccess(String result);
	
}
