/*
 * Group-chat variant of the message notification widget: it reuses PushMessageContent's views and
 * message rendering, also reads the group id, and swaps in group-chat click handlers for tapping
 * the message body and for sending a reply.
 */
package com.calrevex.one.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.SipServersManager;
import com.calrevex.one.util.NotificationHelper;

public class PushGrupChatMessageContent extends PushMessageContent {
	
	String groupId ;

	public PushGrupChatMessageContent(Context context) {
		super(context);
	}

	public PushGrupChatMessageContent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PushGrupChatMessageContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setNotificationContentFromIntent(Intent intent) {
		// flags becomes 2 for group messages, while the one-to-one widget leaves it at 0.
		flags = 2;
		callerLink = intent.getStringExtra("cl");
		messageText = intent.getStringExtra("message");
		phoneNumber = intent.getStringExtra("cdn");
		groupId = intent.getStringExtra("gid");
		String push_key = intent.getStringExtra("key");
		String _phoneNumber = phoneNumber;
		phoneNumber = SipServersManager.addPlusPrefix(phoneNumber);

		String displayName = VippieApplication.getContactDisplayName(phoneNumber);
		senderView.setText(displayName);

		setCurrentTime();
		setMessageView(intent);
		
		// Sound plays unless the intent explicitly sets play_notification to false.
		if(intent.getBooleanExtra("play_notification", true)) {
			VippieApplication.getSipManager().getSoundPlayer().playNotificationSound();
		}
		
		loadAvatar(avatarView, _phoneNumber);
		// Unlike the one-to-one path, no message id is added to the pending list here.
		NotificationHelper.showGroupChatMessageWithPush(VippieApplication.getContext(), callerLink, phoneNumber, messageText, groupId, push_key, false);
		
	}
	
	@Override
	protected View.OnClickListener getMessageClickBtnListener(){
		return new PushGroupChatMessageCallClick(this);
		
	}
	
	@Override
	protected View.OnClickListener getMessageSendBtnListener(){
		return new PushGroupChatMessageSendClick(this);
	}

}
