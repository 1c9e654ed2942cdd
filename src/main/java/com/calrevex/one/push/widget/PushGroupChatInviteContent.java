/*
 * Group-chat invite notification widget. setNotificationContentFromIntent stores the caller link,
 * number and group id from the push extras and asks the GroupChatProvider to load that group,
 * which reports back through a PushGroupChatInviteCallback built with this widget.
 * setInviteContent builds the invite text and avatar from the loaded group and posts the system
 * notification, and setProgressVisible toggles the spinner. Decline and join clicks go to handlers
 * built with this widget.
 */
package com.calrevex.one.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.messages.groupchat.GroupChatInfo;
import com.calrevex.one.messages.groupchat.GroupChatProvider;
import com.calrevex.one.sip.SipServersManager;
import com.calrevex.one.util.NotificationHelper;

public class PushGroupChatInviteContent extends PushWidgetBase {

	private ProgressBar progressBar;
	private TextView infoText;
	private ImageView inviteAvatar;
	private LinearLayout declineButton;
	private LinearLayout joinButton;
	private String callerLink;
	private String phoneNumber;
	GroupChatInviteListener listener;
	String groupId;
	/**
	 * Created in every constructor so a load can start as soon as content is set.
	 */
	GroupChatProvider inviteLoader;

	private String groupName;

	public PushGroupChatInviteContent(Context context) {
		super(context);
		inviteLoader = new GroupChatProvider(
				new PushGroupChatInviteCallback(this));
	}

	public PushGroupChatInviteContent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		inviteLoader = new GroupChatProvider(
				new PushGroupChatInviteCallback(this));
	}

	public PushGroupChatInviteContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		inviteLoader = new GroupChatProvider(
				new PushGroupChatInviteCallback(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.progressBar = (ProgressBar) this.findViewById(R.id.push_invite_progress);
		infoText = (TextView) findViewById(R.id.groupchat_text_invite_user);
		inviteAvatar = (ImageView) findViewById(R.id.invite_avatar);
		declineButton = (LinearLayout) findViewById(R.id.push_invite_decline);
		joinButton = (LinearLayout) findViewById(R.id.push_invite_join);
		declineButton.setOnClickListener(new PushGroupChatInviteDeclineClick(this));
		joinButton.setOnClickListener(new PushGroupChatInviteJoinClick(this));
		// The spinner starts hidden.
		setProgressVisible(false);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.progressBar = null;
		infoText = null;
		inviteAvatar = null;
		declineButton = null;
		joinButton = null;
	}

	@Override
	protected int getNotificationLayout() {
		return R.layout.push_notification_invite_content;
	}

	@Override
	public void setNotificationContentFromIntent(Intent intent) {
		callerLink = intent.getStringExtra("cl");
		phoneNumber = intent.getStringExtra("cdn");
		groupId = intent.getStringExtra("gid");

		// gid must be a decimal number: Long.parseLong throws NumberFormatException on null or
		// non-numeric text, e.g. "42" loads database id 42.
		long databaseId = Long.parseLong(groupId);

		inviteLoader.getGroup(databaseId);
	}

	final void setInviteContent(GroupChatInfo groupChat) {
		// The raw number is kept for the avatar; the plus-prefixed one feeds the name lookup and
		// the notification.
		String _phoneNumber = phoneNumber;
		phoneNumber = SipServersManager.addPlusPrefix(phoneNumber);

		String displayName = VippieApplication
				.getContactDisplayName(phoneNumber);

		groupName = groupChat.getGroupName();
		// The member count goes in as a string, e.g. 5 members fill the third placeholder of
		// gc_invitation_info with "5".
		int count = groupChat.getMembers().size();

		String message = String.format(
				getContext().getString(R.string.gc_invitation_info),
				displayName, groupName, String.valueOf(count));
		// The views may already be null if the widget was detached before the group loaded, so
		// both updates are guarded.
		if (infoText != null) {
			infoText.setText(message);
		}

		if (inviteAvatar != null) {
			loadAvatar(inviteAvatar, _phoneNumber);
		}
		// The system notification is posted even when the views are gone.
		NotificationHelper.showInviteNotification(VippieApplication.getContext(), phoneNumber, groupId, callerLink, false);
	}

	final void setProgressVisible(boolean visible) {
		if (progressBar != null) {
			progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setListener(GroupChatInviteListener listener) {
		this.listener = listener;
	}

}
