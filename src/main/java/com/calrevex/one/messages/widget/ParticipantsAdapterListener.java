/*
 * Relays participant-list adapter events to the drawer: member taps go to the drawer listener when
 * one is set, and position events update the participant count label.
 */
package com.calrevex.one.messages.widget;

import com.calrevex.one.messages.groupchat.GroupChatMember;
import com.calrevex.one.messages.groupchat.adapter.MemberActionListener;

class ParticipantsAdapterListener implements MemberActionListener {
	final GroupChatDrawer drawer;

	ParticipantsAdapterListener(GroupChatDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onMemberAction(GroupChatMember member) {
		if (drawer.drawerListener != null) {
			drawer.drawerListener.onMemberClick(member);
		}
	}

	@Override
	public void onPositionAction(int position) {
		drawer.setParticipantsCount(position);
	}
}
