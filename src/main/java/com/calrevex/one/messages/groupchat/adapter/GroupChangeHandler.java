/*
 * Keeps the message adapter's login-to-display-name map in step with the repository. When the
 * adapter's own group changes, it rebuilds the map from the stored members and refreshes the list.
 */
package com.calrevex.one.messages.groupchat.adapter;

import com.calrevex.one.messages.groupchat.GroupChangeListener;
import com.calrevex.one.messages.groupchat.GroupChatMember;
import com.calrevex.one.messages.groupchat.GroupRepositoryImpl;
import com.calrevex.one.messages.groupchat.ResolvedGroupMember;

import java.util.HashMap;
import java.util.List;

class GroupChangeHandler implements GroupChangeListener {

	final GroupMessageAdapter adapter;
	
	GroupChangeHandler(GroupMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onGroupChanged(long groupId) {
		if (adapter.groupId == groupId) {
			List members = GroupRepositoryImpl.getInstance().getMembers(groupId);
			updateNames(members);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void updateNames(List members) {
		// A fresh map replaces the old one, so logins no longer in the group drop out; if two
		// members share a login, the later member's name wins.
		adapter.names = new HashMap(members.size());
		for (GroupChatMember member : (List<GroupChatMember>) members) {
			ResolvedGroupMember resolvedMember = new ResolvedGroupMember(
					member);
			adapter.names.put(resolvedMember.getLogin(),
					resolvedMember.getDisplayName());
		}
	}
	
}
