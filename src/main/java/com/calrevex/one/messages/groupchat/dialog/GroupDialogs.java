/*
 * Factory methods for the group chat confirmation dialogs. Each one starts from a GroupJoinDialog,
 * inflates a layout into it, relabels the go button and attaches the caller's action. The
 * remove-user and invite dialogs also format text into a view of that layout.
 */
package com.calrevex.one.messages.groupchat.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.messages.groupchat.GroupChatInfo;
import com.calrevex.one.messages.groupchat.GroupChatMember;
import com.calrevex.one.messages.groupchat.ResolvedGroupMember;
import com.calrevex.one.ui.dialog.RegistrationAction;


public class GroupDialogs {

	public static GroupJoinDialog createLeaveDialog(Activity context,
			RegistrationAction action) {
		GroupJoinDialog dialog = new GroupJoinDialog(context);
		dialog.inflateContent(R.layout.groupchat_dialog_leave);
		dialog.setGoText(context.getResources().getString(R.string.button_leave));
		dialog.setGoClickAction(action);
		return dialog;
	}
	
	public static GroupJoinDialog createDeleteDialog(Activity context,
			RegistrationAction action) {
		GroupJoinDialog dialog = new GroupJoinDialog(context);
		dialog.inflateContent(R.layout.groupchat_dialog_delete);
		// The delete dialog reuses the leave button label.
		dialog.setGoText(context.getResources().getString(R.string.button_leave));
		dialog.setGoClickAction(action);
		return dialog;
	}

	public static GroupJoinDialog createRemoveUserDialog(Activity context, String name,
			RegistrationAction action) {
		GroupJoinDialog dialog = new GroupJoinDialog(context);
		View view = dialog.inflateContent(R.layout.groupchat_dialog_delete_user);
		dialog.setGoText(context.getResources().getString(R.string.button_remove));
		dialog.setGoClickAction(action);
		// The inflated layout must contain this view; otherwise findViewById returns null and
		// setText throws.
		TextView subjectText = (TextView) view.findViewById(R.id.groupchat_dialog_remove_user);
		String removeUser = String.format(context.getResources()
				.getString(R.string.gc_delete_user_text), name);
		subjectText.setText(removeUser);
		return dialog;
	}
	
	public static GroupJoinDialog createInviteDialog(Activity context, GroupChatInfo info,
			RegistrationAction goAction,RegistrationAction backAction) {
		GroupJoinDialog dialog = new GroupJoinDialog(context);
		View view = dialog.inflateContent(R.layout.groupchat_dialog_invite);
		// Back gets the decline label and runs backAction; go gets the join label and runs
		// goAction.
		dialog.setBackText(context.getResources().getString(R.string.button_decline));
		dialog.setGoText(context.getResources().getString(R.string.button_join));
		dialog.setBackClickAction(backAction);
		dialog.setGoClickAction(goAction);
		TextView subjectText = (TextView) view.findViewById(R.id.groupchat_dialog_invite_user);
		String inviteText = context.getResources()
				.getString(R.string.gc_invitation_info);
		// The arguments are the owner's display name, the group name and the member count, so a
		// three-member group passes 3; the owner name may be null.
		String invite = String.format(inviteText, getOwnerName(info),
				info.getGroupName(),
				info.getMembers().size());
		subjectText.setText(invite);
		return dialog;
	}
	
	public static GroupJoinDialog createStartGroupDialog(Activity context){
		GroupJoinDialog dialog = new GroupJoinDialog(context);
		dialog.inflateContent(R.layout.groupchat_dialog_start_group);
		// The start-group dialog has no back button, and its go button only dismisses it.
		dialog.setBackVisible(false);
		dialog.setGoClickAction(new DialogDismissAction());
		dialog.setGoText(context.getResources().getString(R.string.button_start_gc));
		dialog.setGoIcon(R.drawable.msg_dialog_done);
		dialog.setGoIconVisible(true);
		return dialog;
	}
	
	/**
	 * Returns the resolved display name of the first member whose login equals the owner login, or
	 * null when no member matches.
	 */
	private static String getOwnerName(GroupChatInfo groupInfo) {
		String ownerLogin = groupInfo.getOwner();
		for (GroupChatMember member : groupInfo.getMembers()) {
			if (member.getLogin().equals(ownerLogin)) {
				ResolvedGroupMember resolvedMember = new ResolvedGroupMember(member);
				return resolvedMember.getDisplayName();
			}
		}
		return null;
	}
	
}
