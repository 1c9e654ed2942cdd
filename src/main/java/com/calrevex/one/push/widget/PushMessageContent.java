/*
 * Notification widget for an incoming chat message. onFinishInflate binds the views and wires each
 * control it finds to a listener from an overridable factory method, and the reply button starts
 * disabled. setNotificationContentFromIntent reads the push extras, fills in sender, time and
 * body, plays the sound, loads the avatar and posts a system notification. setMessageView picks
 * the body text from the attachment type, which comes from the push key or from an explicit extra.
 */
package com.calrevex.one.push.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.messages.EmoticonImageGetter;
import com.calrevex.one.messages.MessageHtmlFormatter;
import com.calrevex.one.messages.TildeChecker;
import com.calrevex.one.messages.TildeEscaper;
import com.calrevex.one.push.GroupChatPushCodes;
import com.calrevex.one.push.PushAttachmentCodes;
import com.calrevex.one.sip.SipServersManager;
import com.calrevex.one.util.NotificationHelper;

public class PushMessageContent extends PushWidgetBase {
	private TextView titleView;
	protected TextView senderView;
	protected TextView messageBodyView;
	protected TextView timeView;
	protected ImageView avatarView;
	protected EditText replyEditText;
	protected ImageButton replySendButton;
	private ImageButton vippieCallButton;
	private ImageButton videoCallButton;
	protected String phoneNumber;
	protected String callerLink;
	protected String messageText;
	/**
	 * Left at 0 here; the group-chat subclass sets 2.
	 */
	protected int flags = 0;
	private ImageView attachmentIcon;
	/**
	 * Keeps its previous value when the intent has an action other than
	 * ACTION_PUSH_NOTIFICATION_INTENT.
	 */
	private int attachmentType;
	protected Context context;
	private String messageId;
	protected MessageActionListener listener;

	public PushMessageContent(Context context) {
		super(context);
		this.context = context;
	}

	public PushMessageContent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public PushMessageContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		avatarView = null;
		titleView = null;
		senderView = null;
		messageBodyView = null;
		timeView = null;
		replyEditText = null;
		replySendButton = null;
		vippieCallButton = null;
		videoCallButton = null;
		listener = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		avatarView = (ImageView) findViewById(R.id.call_avatar);
		senderView = (TextView) findViewById(R.id.push_message_notification_from);
		messageBodyView = (TextView) findViewById(R.id.push_message_notification_message_body);
		// Optional controls are null-checked and left unwired when the layout lacks them.
		if (messageBodyView != null) {
			messageBodyView.setOnClickListener(getMessageClickBtnListener());
		}
		attachmentIcon = (ImageView) findViewById(R.id.attachment_icon);
		timeView = (TextView) findViewById(R.id.push_message_notification_time);
		replyEditText = (EditText) findViewById(R.id.push_message_notification_reply_msg_text);
		if (replyEditText != null) {
			replyEditText.addTextChangedListener(new MessageReplyTextWatcher(
					this));
			replyEditText.setOnClickListener(new PushMessageDismissClick(this));
		}
		replySendButton = (ImageButton) findViewById(R.id.push_message_notification_reply_btn);
		if (replySendButton != null) {
			replySendButton.setOnClickListener(getMessageSendBtnListener());
		}
		vippieCallButton = (ImageButton) findViewById(R.id.push_message_vippie_call);
		if (vippieCallButton != null) {
			vippieCallButton.setOnClickListener(getCallBtnListener());
		}
		videoCallButton = (ImageButton) findViewById(R.id.push_message_video_call);
		if (videoCallButton != null) {
			videoCallButton.setOnClickListener(getVideoCallBtnListener());
		}
		// The send button stays disabled until something calls enableReplyButton.
		disableReplyButton();
	}

	/**
	 * Subclasses override these factories to swap handlers; the group-chat variant replaces the
	 * body-click and send handlers.
	 */
	protected View.OnClickListener getMessageClickBtnListener() {
		return new PushMessageReplyClick(this);
	}

	protected View.OnClickListener getMessageSendBtnListener() {
		return new PushMessageSendClick(this);
	}

	protected View.OnClickListener getCallBtnListener() {
		return new PushMessageCallClick(this);
	}

	protected View.OnClickListener getVideoCallBtnListener() {
		return new PushMessageBlockClick(this);
	}

	final void enableReplyButton() {
		if (replySendButton != null) {
			replySendButton.setEnabled(true);
		}
	}

	final void disableReplyButton() {
		if (replySendButton != null) {
			replySendButton.setEnabled(false);
		}
	}

	public void setListener(MessageActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void setNotificationContentFromIntent(Intent intent) {
		callerLink = intent.getStringExtra("cl");
		messageText = intent.getStringExtra("message");
		this.messageId = intent.getStringExtra("id");
		String key = intent.getStringExtra("key");
		// When present, the message id is registered as pending before display.
		if (this.messageId != null) {
			VippieApplication.addPendingNumber(this.messageId);
		}
		phoneNumber = intent.getStringExtra("cdn");
		// The raw number feeds the avatar lookup; the plus-prefixed one feeds the display name and
		// the notification.
		String _phoneNumber = phoneNumber;
		phoneNumber = SipServersManager.addPlusPrefix(phoneNumber);

		String displayName = VippieApplication
				.getContactDisplayName(phoneNumber);
		senderView.setText(displayName);

		setCurrentTime();
		setMessageView(intent);

		// Sound plays unless play_notification is explicitly false.
		if (intent.getBooleanExtra("play_notification", true)) {
			VippieApplication.getSipManager().getSoundPlayer().playNotificationSound();
		}

		loadAvatar(avatarView, _phoneNumber);
		NotificationHelper.showMessageNotification(0,
				VippieApplication.getContext(), phoneNumber, messageText,
				callerLink, key, false);
	}

	protected void setMessageView(Intent intent) {
		// An intent with no action carries the type directly in extra_message_att_type, which
		// defaults to -1 (plain text).
		if (intent.getAction() == null) {
			attachmentType = intent.getIntExtra("extra_message_att_type", -1);
		} else if (intent.getAction().equals("ACTION_PUSH_NOTIFICATION_INTENT")) {
			String push_key = intent.getStringExtra("key");
			// Any key containing "gc" uses the group-chat table, e.g. gc_am gives 2 and am gives 2
			// through the one-to-one table, while tm or gc_tm gives -1.
			if (push_key.contains("gc")) {
				attachmentType = GroupChatPushCodes
						.getGroupAttachmentType(push_key);
			} else {

				attachmentType = PushAttachmentCodes.getAttachmentType(push_key);
			}
		}

		// -1 means text; 0 is image, 1 video, 2 audio and 3 location.
		switch (attachmentType) {
		case -1:
			// A text message that starts with the location marker is still shown as a location,
			// even without an lm key.
			if (messageText.startsWith("~[LOC J:'")) {
				showLocationAttachment();
				break;
			}
			// not a location message: falls through to plain text
		default:
			// Reached for -1 text and for any type outside 0 to 3, all of which render as plain
			// text with no icon.
			if (attachmentIcon != null) {
				attachmentIcon.setVisibility(View.GONE);
			}
			// Messages flagged by TildeChecker show a fixed unsupported-operation string instead
			// of their text; others are unescaped, formatted as HTML and rendered with emoticon
			// images.
			if (TildeChecker.containsTilde(messageText)) {
				messageBodyView
						.setText(R.string.messages_unsupported_operation);
			} else {
				String htmlMessage = MessageHtmlFormatter
						.format(TildeEscaper.unescape(messageText));
				messageBodyView.setText(Html.fromHtml(htmlMessage,
						new EmoticonImageGetter(context), null));
			}
			break;
		case 0:
			if (attachmentIcon != null) {
				attachmentIcon.setVisibility(View.VISIBLE);
				attachmentIcon.setImageResource(R.drawable.att_conv_image);
			}
			messageBodyView.setText(context
					.getString(R.string.image_attachment));
			break;
		case 2:
			if (attachmentIcon != null) {
				attachmentIcon.setVisibility(View.VISIBLE);
				attachmentIcon.setImageResource(R.drawable.att_conv_music);
			}
			messageBodyView
					.setText(context.getString(R.string.audio_attachment));
			break;
		case 3:
			showLocationAttachment();
			break;
		case 1:
			if (attachmentIcon != null) {
				attachmentIcon.setVisibility(View.VISIBLE);
				attachmentIcon.setImageResource(R.drawable.att_conv_movie);
			}
			messageBodyView
					.setText(context.getString(R.string.video_attachment));
			break;
		}
	}

	/**
	 * Shared by the lm type and by text that carries the location marker.
	 */
	protected void showLocationAttachment() {
		if (attachmentIcon != null) {
			attachmentIcon.setVisibility(View.VISIBLE);
			attachmentIcon.setImageResource(R.drawable.att_conv_map);
		}
		messageBodyView
				.setText(context.getString(R.string.msg_threads_gps_thumbnail));
	}

	protected void setCurrentTime() {
		// Uses the device's current local time at display, zero-padded to HH:MM, e.g. hour 9 and
		// minute 5 render "09:05".
		final Time time = new Time();
		time.setToNow();
		timeView.setText(String.format("%02d:%02d", time.hour, time.minute));
		timeView.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getNotificationLayout() {
		return R.layout.push_notification_message_content;
	}

}
