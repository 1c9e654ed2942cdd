/*
 * Shows a group's members with name, status icon, admin label, remove button and avatar. Each data
 * change runs a MemberListBuilder on a shared single-thread executor. Its list comes back through
 * sendUpdate to GroupMenuHandler, which stores it in members, reports the active count and
 * refreshes. Rows read members, not the base class's items.
 */
package com.calrevex.one.messages.groupchat.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.calrevex.one.messages.GroupChatActivity;
import com.calrevex.one.messages.groupchat.GroupChatMember;
import com.calrevex.one.messages.groupchat.GroupMemberStatus;
import com.calrevex.one.messages.groupchat.ResolvedGroupMember;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupMenuAdapter extends BaseGroupAdapter {

	/**
	 * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
	 * creates the adapter; that thread must have one, such as the UI thread.
	 */
	private Handler handler = new GroupMenuHandler(this);
	private static final ExecutorService builderExecutor = Executors.newSingleThreadExecutor();
	/**
	 * GroupMenuHandler writes a copy of each build result here. It stays empty until the first
	 * result arrives, so getCount returns 0 until then.
	 */
	List members = new ArrayList();
	MemberActionListener listener;
	/**
	 * When true, non-admin rows show a remove button wired to the listener.
	 */
	boolean editable;

	public GroupMenuAdapter(Activity activity) {
		super(activity);
	}
	
	public void setListener(MemberActionListener listener) {
		this.listener = listener;
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	@Override
	public int getCount() {
		return members.size();
	}
	
	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	protected View createView(int position, View view, ViewGroup parent) {
		ResolvedGroupMember member = (ResolvedGroupMember) getItem(position);
		MemberViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.group_chat_menu_user_row, null);
			holder = MemberViewHolder.fromView(view);
			view.setTag(holder);
		} else {
			holder = (MemberViewHolder) view.getTag();
		}
		bindMember(holder, member);
		return view;
	}
	
	private void bindMember(MemberViewHolder holder,ResolvedGroupMember member) {
		// The user's own row shows a fixed label instead of the display name.
		if (member.getLogin().equals(GroupChatActivity.getOwnLogin())) {
			holder.nameView.setText(R.string.gc_me_text);
		} else {
			String name = member.getDisplayName();
			holder.nameView.setText(name);
		}
		
		bindAvatarStatus(member,holder.statusIcon);
		bindControls(member,holder);
		setAvatar(member,holder.avatarView);
		holder.avatarStatusIcon.setVisibility(View.GONE);
	}
	
	private void bindControls(GroupChatMember member,MemberViewHolder holder) {
		if(editable){	
			// Here groupId holds the owner login, so this check marks the owner as admin; the
			// owner row hides the status and remove controls.
			if (groupId.equals(member.getLogin())) {
				holder.adminLabel.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.GONE);
				holder.removeButton.setVisibility(View.GONE);
			} else {
				holder.adminLabel.setVisibility(View.GONE);
				holder.removeButton.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				// A new listener is created on each bind and replaces any listener left on a
				// recycled view.
				holder.removeButton.setOnClickListener(new MemberClickListener(this, member));
			}
		}else{
			holder.removeButton.setVisibility(View.GONE);
			if (groupId.equals(member.getLogin())) {
				holder.adminLabel.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.GONE);
			} else {
				holder.adminLabel.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void bindAvatarStatus(GroupChatMember member, ImageView view) {
		// Any status other than JOINED or LEFT keeps the waiting icon.
		int resource = R.drawable.ic_gc_waiting;
		switch (member.getStatus()) {
		case JOINED: {
			resource = R.drawable.ic_gc_joined;
			break;
		}
		case LEFT: {
			resource = R.drawable.ic_gc_left;
			break;
		}
		default :
			break;
		}
		view.setBackgroundResource(resource);
	}
	
	@Override
	protected void onDataChanged() {
		// Every data change queues a builder on one background thread shared by all drawers, so
		// builders run in order. Its result is delivered through sendUpdate to the handler thread.
		builderExecutor.execute(new MemberListBuilder(this));
	}
	
	/**
	 * Called with the builder's result. The message code 0 is the only one GroupMenuHandler acts
	 * on.
	 */
	void sendUpdate(List members) {
		Message msg = handler.obtainMessage(0, members);
		handler.sendMessage(msg);
	}
	
	final void notifyCount(List members) {
		// Counts members whose status is not DELETED; for example, JOINED, LEFT and DELETED give
		// 2. Nothing is counted when there is no listener.
		if (listener != null) {
			int count = 0;
			for (GroupChatMember member : (List<GroupChatMember>) members) {
				if (member.getStatus() != GroupMemberStatus.DELETED) {
					count++;
				}
			}
			listener.onPositionAction(count);
		}
	}
	
	final Comparator getComparator() {
		return new MemberNameComparator(this);
	}

}
