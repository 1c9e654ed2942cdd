/*
 * Orders resolved members alphabetically by display name, ignoring case.
 */
package com.calrevex.one.messages.groupchat.adapter;

import com.calrevex.one.messages.groupchat.ResolvedGroupMember;

import java.util.Comparator;

class MemberNameComparator implements Comparator<ResolvedGroupMember> {
	final GroupMenuAdapter controller;

	MemberNameComparator(GroupMenuAdapter controller) {
		this.controller = controller;
	}

	@Override
	public int compare(ResolvedGroupMember lhs, ResolvedGroupMember rhs) {
		return compareNames(lhs, rhs);
	}

	public int compareNames(ResolvedGroupMember lhs, ResolvedGroupMember rhs) {
		// Under compareToIgnoreCase, "alice" sorts before "Bob". Names that differ only in case
		// return 0, so a stable sort keeps them in their input order.
		return lhs.getDisplayName().compareToIgnoreCase(rhs.getDisplayName());
	}
}
