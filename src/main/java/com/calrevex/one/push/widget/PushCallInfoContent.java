/*
 * Notification widget for call pushes: after inflation it looks up its views and wires the three
 * action buttons to click handlers built with this widget, and setNotificationContentFromIntent
 * fills it from the push extras. A call invite hides the actions and plays the ringtone; any other
 * key plays the notification sound, shows the actions and posts a missed-call notification.
 * Detaching nulls the view references and the listener.
 */
package com.calrevex.one.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.push.PushCodes;
import com.calrevex.one.sip.SipServersManager;
import com.calrevex.one.util.NotificationHelper;
import com.voipswitch.sip.SipCall;

public class PushCallInfoContent extends PushWidgetBase {

	private ImageView avatarView;
	private TextView displayNameView;
	private ImageView callImageView;
	private TextView subtitleView;
	private LinearLayout actionsLayout;
	private ImageButton vippieCallButton;
	private ImageButton videoCallButton;
	private ImageButton freeSmsButton;
	String phoneNumber;
	String callerLink;
	private String contactId;
	SocialActionListener listener;
	private Context context;


	public PushCallInfoContent(Context context) {
		super(context);
		// The context is kept for posting the missed-call notification.
		this.context = context;
	}

	public PushCallInfoContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PushCallInfoContent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Once these are null, setNotificationContentFromIntent would reach null views, so content
		// must be set while the widget is attached.
		avatarView = null;
		displayNameView = null;
		callImageView = null;
		subtitleView = null;
		actionsLayout = null;
		vippieCallButton = null;
		videoCallButton = null;
		freeSmsButton = null;
		listener = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		avatarView = (ImageView) findViewById(R.id.call_avatar);
		displayNameView = (TextView) findViewById(R.id.push_call_info_display_name);
		callImageView = (ImageView) findViewById(R.id.push_call_info_call_image);

		actionsLayout = (LinearLayout) findViewById(R.id.push_missied_call_info_actions);
		vippieCallButton = (ImageButton) findViewById(R.id.push_missied_call_vippie_call);
		// Each button is optional in the layout; a missing view simply leaves that action unwired.
		if (vippieCallButton != null) {
			vippieCallButton.setOnClickListener(new PushCallInfoAcceptClick(
					this));
		}
		videoCallButton = (ImageButton) findViewById(R.id.push_missied_call_vippie_video_call);
		if (videoCallButton != null) {
			videoCallButton.setOnClickListener(new PushCallInfoDeclineClick(
					this));
		}
		freeSmsButton = (ImageButton) findViewById(R.id.push_missied_call_vippie_freesms);
		if (freeSmsButton != null) {
			freeSmsButton.setOnClickListener(new PushCallInfoOtherClick(this));
		}
	}

	public void setListener(SocialActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void setNotificationContentFromIntent(Intent intent) {
		callerLink = intent.getStringExtra("cl");
		contactId = intent.getStringExtra("ci");
		phoneNumber = intent.getStringExtra("cdn");
		// The raw number is kept for the avatar lookup; the plus-prefixed form feeds the display
		// name and the missed-call notification.
		String _phoneNumber = phoneNumber;
		phoneNumber = SipServersManager.addPlusPrefix(phoneNumber);

		String displayName = VippieApplication.getContactDisplayName(phoneNumber);
		displayNameView.setText(displayName);
		// Only the "ic" key counts as an invite; "mc", null or any other key takes the missed-call
		// branch.
		if (PushCodes.isCallInvite(intent.getStringExtra("key"))) {
			actionsLayout.setVisibility(View.GONE);
			// The cast selects the SipCall overload of playRingtone for the null argument.
			VippieApplication.getSipManager().getSoundPlayer().playRingtone((SipCall) null);
		} else {
			VippieApplication.getSipManager().getSoundPlayer().playNotificationSound();
			actionsLayout.setVisibility(View.VISIBLE);
			NotificationHelper.showMissedCallNotification(context, phoneNumber);
		}

		loadAvatar(avatarView, _phoneNumber);
	}

	@Override
	protected int getNotificationLayout() {
		return R.layout.push_notification_call_info_content;
	}

}
