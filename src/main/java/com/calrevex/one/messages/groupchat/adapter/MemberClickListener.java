/*
 * Click handler bound to one member row that passes the clicked member to the adapter's listener
 * as a member action.
 */
package com.calrevex.one.messages.groupchat.adapter;

import android.view.View;

import com.calrevex.one.messages.groupchat.GroupChatMember;

class MemberClickListener implements View.OnClickListener {
	final GroupMenuAdapter controller;
	final GroupChatMember member;

	MemberClickListener(GroupMenuAdapter controller, GroupChatMember member) {
		this.controller = controller;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		// A click with no listener set does nothing.
		if(controller.listener != null) {
			controller.listener.onMemberAction(member);
		}
	}
}
