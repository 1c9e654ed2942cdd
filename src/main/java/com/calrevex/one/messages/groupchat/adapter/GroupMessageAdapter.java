/*
 * Message list adapter for one group chat, with incoming, outgoing and notification rows. The
 * group id comes from the first record passed to setItems. Repository and contacts listeners then
 * rebuild a login-to-name map that labels incoming rows, with the message's sender name as
 * fallback. The constructor registers the listeners, and release removes them.
 */
package com.calrevex.one.messages.groupchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.messages.adapter.MessageBase;
import com.calrevex.one.messages.adapter.ViewHolder;
import com.calrevex.one.messages.adapter.notification.NotificationViewHolder;
import com.calrevex.one.messages.groupchat.GroupRepositoryImpl;
import com.calrevex.one.messages.widget.MessagesListAdapter;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.data.CallEntry;
import com.voipswitch.messages.GroupChatMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMessageAdapter extends MessagesListAdapter {

	/**
	 * -1 means no group is known yet; setItems and ChatAdapterListener both check for it.
	 */
	long groupId = -1;
	GroupChangeHandler groupListener = new GroupChangeHandler(this);
	private ChatAdapterListener chatListener = new ChatAdapterListener(this);
	/**
	 * Maps login to display name; GroupChangeHandler replaces the whole map.
	 */
	Map names;

	public GroupMessageAdapter(Context context) {
		super(context);
		GroupRepositoryImpl.getInstance().addListener(groupListener);
		VippieApplication.getContactsCache().addListener(chatListener);
		names = new HashMap();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		CallEntry message = getEntry(position);
		if (message == null || !message.isMessage()) {
			return 2;
		}
		if (message.isOutgoing()) {
			return 1;
		}
		return 0;
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageBase messageBase = (MessageBase) getItem(position);
		// Every item must wrap a GroupChatMessage; any other entry fails this cast.
		GroupChatMessage record = (GroupChatMessage) messageBase.getMessage();
		switch (record.getChatMessageType()) {
		case MESSAGE:
			ViewHolder holder;
			if (convertView == null) {
				// A recycled view keeps the layout chosen when it was first inflated, so the view
				// types must keep incoming and outgoing rows apart.
				int layoutId = getViewType(position);
				convertView = inflater.inflate(layoutId, null);
				holder = ViewHolder.fromView(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.messageLayout.setClickable(false);
			// The attachment view carries its row position as a tag, refreshed on every bind
			// because views are recycled.
			holder.attachmentImage.setTag(Integer.valueOf(position));
			holder.position = position;
			break;
		default:
			if (convertView == null) {
				int layoutId = getNotificationLayoutId();
				convertView = inflater.inflate(layoutId, null);
				convertView.setTag(NotificationViewHolder
						.fromView(convertView));
			} else {
				NotificationViewHolder holder1 = (NotificationViewHolder) convertView
						.getTag();
			}
			break;
		}
		bindRow(convertView, record);
		return convertView;
	}
	
	private void bindRow(View view, GroupChatMessage data) {
		GroupChatMessage record = data;
		bindItem(view, record);
		// Every row is bound generically; message rows also get name, avatar, subtitle, sending
		// indicator and delivered icon, using the ViewHolder tag.
		if (record.isMessage()) {
			ViewHolder holder = (ViewHolder) view.getTag();
			bindName(holder, record);
			loadAvatar(holder.avatarImage, record);
			bindSubtitle(holder, record);
			updateSendingIndicator(holder, record);
			setDeliveredVisibility(holder, record.isSent());
		}
	}
	
	private void bindName(ViewHolder holder,
			GroupChatMessage record) {
		// Only incoming message rows get a name; a missing or empty map entry falls back to the
		// sender name stored in the message.
		if (!record.isOutgoing() && record.isMessage()) {
			String name = (String) names.get(record.getSender());
			if (StringUtils.isEmpty(name)){
				name = record.getSenderName();
			}
			holder.addressText.setText(name);
			holder.addressText.setVisibility(View.VISIBLE);
		}
	}
	
	protected void bindSubtitle(ViewHolder holder, CallEntry record) {
		String subtitle = "";
		if (holder.dateText != null) {
			subtitle = getDateText(record);
		}
		holder.dateText.setText(subtitle);
	}
	
	@Override
	public void setItems(List records) {
		super.setItems(records);
		if (records.size() > 0) {
			// Only the first non-empty list triggers a name load; later lists just update groupId.
			boolean lazyChangs = (groupId == -1);
			// The id is read from the first record only, so all records in the list are treated as
			// belonging to that group.
			groupId = ((GroupChatMessage) records.get(0)).getGroupId();
			if (lazyChangs) {
				groupListener.onGroupChanged(groupId);
			}
		}		
	}
	
	@Override
	protected int getOutgoingRowLayout() {
		return R.layout.groupchat_message_outgoing_list_row;
	}

	@Override
	protected int getIncomingRowLayout() {
		return R.layout.groupchat_message_incoming_list_row;
	}

	private int getNotificationLayoutId() {
		return R.layout.groupchat_message_notification_row;
	}
	
	@Override
	public void release() {
		super.release();
		VippieApplication.getContactsCache().removeListener(chatListener);
		GroupRepositoryImpl.getInstance().removeListener(groupListener);
	}

}
