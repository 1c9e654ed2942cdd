/*
 * Callbacks the group chat drawer sends its host for member taps, adding members, subject edits,
 * leaving and deleting.
 */
package com.calrevex.one.messages.widget;

import com.calrevex.one.messages.groupchat.GroupChatMember;

public interface GroupChatDrawerListener {
	void onMemberClick(GroupChatMember member);
	void onAddMemberClick();
	void onSubjectChanged(String subject);
	void onLeaveGroup();
	void onDeleteGroup();
}
