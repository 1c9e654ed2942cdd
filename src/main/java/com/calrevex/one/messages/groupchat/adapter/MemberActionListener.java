/*
 * Callback for actions on member rows, taking either a member or a position.
 */
package com.calrevex.one.messages.groupchat.adapter;

import com.calrevex.one.messages.groupchat.GroupChatMember;

public interface MemberActionListener {

	public void onMemberAction(GroupChatMember m);

	public void onPositionAction(int pos);
}
