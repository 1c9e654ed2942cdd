/*
 * Builds the ordered member list for the adapter and passes it back through sendUpdate. It scans
 * the adapter's items and sets aside the entry whose login matches the own login and the one whose
 * login equals groupId. It drops deleted members, sorts the rest with the adapter's comparator,
 * and then places the set-aside entries according to editable.
 */
package com.calrevex.one.messages.groupchat.adapter;

import com.calrevex.one.messages.GroupChatActivity;
import com.calrevex.one.messages.groupchat.GroupChatMember;
import com.calrevex.one.messages.groupchat.GroupMemberStatus;
import com.calrevex.one.messages.groupchat.ResolvedGroupMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MemberListBuilder implements Runnable {
	final GroupMenuAdapter controller;

	MemberListBuilder(GroupMenuAdapter controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		GroupChatMember owner = null;
		List<ResolvedGroupMember> members = new ArrayList<>(controller.getItems().size());
		GroupChatMember currentUser = null;

		for(GroupChatMember member : controller.getItems()) {
			if(member.getLogin().equals(GroupChatActivity.getOwnLogin())) {
				currentUser = member;
			}
			if(member.getLogin().equals(controller.groupId)) {
				owner = member;
			}
			// Each member is checked against the owner and current user found so far, which keeps
			// both out of the sorted part.
			if(member.equals(owner) || member.equals(currentUser) || member.getStatus() == GroupMemberStatus.DELETED) {
				continue;
			}

			members.add(new ResolvedGroupMember(member));
		}
		Collections.sort(members, controller.getComparator());
		// When editable, the owner goes last and the current user is left out. Otherwise the owner
		// goes first and the current user last: items {me, owner, B, A} give [owner, A, B, me]
		// when the comparator puts A before B.
		if(controller.editable) {
			members.add(new ResolvedGroupMember(owner));
		} else {
			members.add(0, new ResolvedGroupMember(owner));
			members.add(new ResolvedGroupMember(currentUser));
		}
		controller.sendUpdate(members);
	}
}
