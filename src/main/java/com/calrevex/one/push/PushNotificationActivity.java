/*
 * Shows one push notification dialog at a time, over the lock screen when push is enabled.
 * onCreate binds each panel view to its listener and passes the start intent to onNewIntent. There
 * the "push_notification_type" extra picks the visible panel and the status text, and a 10-second
 * auto-dismiss may be queued on a PushTimeoutHandler. Listeners call back into the open methods
 * and finishPushNotification, which finishes and, for a push-started app, exits or resets
 * registration. A full wake lock may be taken for some types and is released by the timeout or
 * onDestroy.
 */
package com.calrevex.one.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.BaseActivity;
import com.calrevex.one.FinishRequestReceiver;
import com.calrevex.one.features.recharge.RechargeActivity;
import com.calrevex.one.features.voicemail.MainVoicemailActivity;
import com.calrevex.one.messages.BaseMessageActivity;
import com.calrevex.one.messages.GroupChatActivity;
import com.calrevex.one.messages.MessagesActivity;
import com.calrevex.one.messages.MessageDispatcher;
import com.calrevex.one.messages.groupchat.GroupChatInfo;
import com.calrevex.one.messages.groupchat.GroupRepository;
import com.calrevex.one.messages.groupchat.GroupRepositoryImpl;
import com.calrevex.one.messages.model.BaseMessage;
import com.calrevex.one.messages.model.MessageType;
import com.calrevex.one.messages.sending.MessageTransport;
import com.calrevex.one.push.widget.PushCallInfoContent;
import com.calrevex.one.push.widget.PushFeedbackContent;
import com.calrevex.one.push.widget.PushGroupChatInviteContent;
import com.calrevex.one.push.widget.PushGrupChatMessageContent;
import com.calrevex.one.push.widget.PushMessageContent;
import com.calrevex.one.push.widget.PushPaymentRequiredContent;
import com.calrevex.one.push.widget.PushSocialContent;
import com.calrevex.one.push.widget.PushVoiceMailContent;
import com.calrevex.one.util.NotificationHelper;
import com.calrevex.one.util.ScreenHelper;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

public class PushNotificationActivity extends BaseActivity {
	/**
	 * Non-null only while acquireWakeLock holds a lock; releaseWakeLock sets it back to null so a
	 * later acquire creates a new one.
	 */
	private PowerManager.WakeLock wakeLock;
	private final MessageDispatcher messageSender = new MessageDispatcher();
	private RelativeLayout containerLayout;
	private TextView callStatusText;
	/**
	 * Set to this activity in onCreate; the listeners use it to build intents.
	 */
	Context context;
	/**
	 * Package-visible so the feedback listener can replace its click listener.
	 */
	ImageView closeButton;
	/**
	 * True when the latest intent had action "ACTION_PUSH_NOTIFICATION_INTENT" and false when it
	 * had no action; any other action keeps the previous value. The close button passes it as the
	 * close-service flag.
	 */
	boolean fromPushAction;
	private PushFeedbackContent feedbackContent;
	private PushSocialContent socialContent;
	private PushVoiceMailContent voiceMailContent;
	private PushGrupChatMessageContent groupChatMessageContent;
	private PushGroupChatInviteContent groupChatInviteContent;
	private PushCallInfoContent callInfoContent;
	private PushMessageContent messageContent;
	private PushPaymentRequiredContent paymentContent;
	/**
	 * what=1 messages on this handler are the auto-dismiss timer, queued by scheduleAutoDismiss
	 * and removed by cancelAutoDismiss.
	 */
	private Handler timeoutHandler = new PushTimeoutHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lock-screen display is set up before the layout, and only while the push setting is on.
		if (isPushEnabled()) ScreenHelper.showOverLockscreen(this);
		setContentView(R.layout.push_notification_dialog);
		context = this;

		containerLayout = (RelativeLayout) findViewById(R.id.push_notification_dialog_container);

		closeButton = ((ImageView) findViewById(R.id.message_notification_close_btn));
		// FeedbackPromptListener later swaps this listener out while its prompt is shown.
		closeButton.setOnClickListener(new CloseButtonListener(this));
		
		messageContent = (PushMessageContent) findViewById(R.id.push_message_content);
		messageContent.setListener(new MessageNotificationListener(this));
		
		groupChatMessageContent = (PushGrupChatMessageContent) findViewById(R.id.push_group_chat_message_content);
		groupChatMessageContent.setListener(new GroupChatNotificationListener(this));
		
		groupChatInviteContent = (PushGroupChatInviteContent) findViewById(R.id.push_group_chat_invite_content);
		groupChatInviteContent.setListener(new GroupChatInviteListener(this));

		callInfoContent = (PushCallInfoContent) findViewById(R.id.push_call_info_content);
		callInfoContent.setListener(new CallInfoListener(this));

		voiceMailContent = (PushVoiceMailContent) findViewById(R.id.push_voicemail_content);
		voiceMailContent.setListener(new VoiceMailListener(this));

		socialContent = (PushSocialContent) findViewById(R.id.push_social_content);
		// The social panel shares CallInfoListener, so its call and free SMS actions behave like
		// those of the call-info panel.
		socialContent.setListener(new CallInfoListener(this));
		
		paymentContent = (PushPaymentRequiredContent) findViewById(R.id.push_payment_content);
		paymentContent.setListener(new PaymentRequiredListener(this));
		
		feedbackContent = (PushFeedbackContent) findViewById(R.id.push_feedback_content);
		feedbackContent.setListener(new FeedbackPromptListener(this));

		callStatusText = (TextView) findViewById(R.id.call_status);
		
		final Intent intent = getIntent();
		// On recreation the saved "first_shown" value, which is always false once saved,
		// overwrites "play_notification"; on a fresh start the intent's own extra is kept.
		if (savedInstanceState != null) {
			intent.putExtra("play_notification", savedInstanceState.getBoolean("first_shown", true));
		}
		// The start intent takes the same path as later intents, so all display setup lives in
		// onNewIntent.
		onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Always false, so any restore after a save treats the dialog as already shown.
		outState.putBoolean("first_shown", false);
	}

	protected void cancelAutoDismiss() {
		// Removes only queued what=1 messages from this activity's handler; the feedback panel's
		// own timer is separate.
		timeoutHandler.removeMessages(1);
	}
	
	protected void scheduleAutoDismiss() {
		final Message msg = timeoutHandler.obtainMessage(1);
		// Each call queues another message, so onNewIntent cancels first to keep at most one
		// pending.
		timeoutHandler.sendMessageDelayed(msg, 10000);
	}
	
	protected void acquireWakeLockForPush() {
		acquireWakeLock();
	}

	protected void releaseWakeLockAfterPush() {
		releaseWakeLock();
	}

	/**
	 * closeService true asks for a full exit, but only when the SIP manager reports a start from
	 * push and the app is not running. Any other push-started case resets registration instead,
	 * and a normal start does nothing after finish. Example: closeService true, started from push
	 * and app running resets registration.
	 */
	protected void finishPushNotification(final boolean closeService) {
		Logger.debug("PushNotificationActivity finishPushNotificationActivity closeService: " + closeService + " enable keyguard after finish if was one before");
		// The notifier's pending intent is cleared before finishing, so the same push is not shown
		// again.
		VippieApplication.getSipManager().getPushNotifier().setPendingIntent(null);
		finish();
		boolean isAppRunning = VippieApplication.isAppRunning();
		boolean isStartedFromPush = VippieApplication.getSipManager().isStartedFromPush();
		Logger.debug(String.format("PushNotificationActivity finishPushNotificationActivity isAppRunning:%b startedFromPush:%b", isAppRunning, isStartedFromPush));
		if (isStartedFromPush) {
			if (closeService && !isAppRunning) VippieApplication.exitApplication(true);
			else VippieApplication.resetRegistration();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent); 
		// Visibility starts from the push setting; types 5, 2 and 4 force it on below, and type 6
		// invites turn it off.
		setContainerVisible(isPushEnabled());  		
		cancelAutoDismiss();
		// A missing type defaults to 1, the message panel.
		int type = intent.getIntExtra("push_notification_type", 1);
		if (type == 5 || type == 2 || type == 4) {
			setContainerVisible(true);
			// Type 5 gets no auto-dismiss, while types 2 and 4 close after 10 seconds.
			if (type != 5) scheduleAutoDismiss();
		} else {
			// Every other type takes a full wake lock when push is enabled, released by the
			// timeout handler or onDestroy.
			if (isPushEnabled()) acquireWakeLockForPush();
			scheduleAutoDismiss();
		}
		if (intent.getAction() == null) fromPushAction = false;
		else if (intent.getAction().equals("ACTION_PUSH_NOTIFICATION_INTENT")) fromPushAction = true;
		// Hiding every panel first leaves only the one for this type visible, and it also clears
		// the notifier's pending intent and extra.
		hideAllContents();
		// A type outside 0 to 6 leaves every panel hidden and the status text as it was.
		switch (type) {
			case 0:
				callInfoContent.setNotificationContentFromIntent(intent);
				callInfoContent.setVisibility(View.VISIBLE);
				showCallStatusFromIntent(intent);
				break;
			case 1:
				messageContent.setNotificationContentFromIntent(intent);
				messageContent.setVisibility(View.VISIBLE);
				callStatusText.setText(context.getString(R.string.push_notyfication_sms));
				break;
			case 2:
				voiceMailContent.setNotificationContentFromIntent(intent);
				voiceMailContent.setVisibility(View.VISIBLE);
				callStatusText.setText(context.getString(R.string.push_notyfication_voicemail));
				break;
			case 3:
				socialContent.setNotificationContentFromIntent(intent);
				socialContent.setVisibility(View.VISIBLE);
				callStatusText.setText(context.getString(R.string.push_notyfication_social));
				break;
			case 4:
				paymentContent.setNotificationContentFromIntent(intent);
				paymentContent.setVisibility(View.VISIBLE);
				callStatusText.setText(context.getString(R.string.push_notyfication_payment));
				break;
			case 5:
				feedbackContent.setNotificationContentFromIntent(intent);
				feedbackContent.setVisibility(View.VISIBLE);
				// The feedback status text is a format string with the app name filled in.
				String feedbackText = String.format(context.getString(R.string.push_notyfication_feedback), context.getString(R.string.app_name));
				callStatusText.setText(feedbackText);
				break;
			case 6:
                String inviteId = intent.getStringExtra("key");
                // For type 6 the "key" extra chooses the invite panel or the message panel; an
                // invite keeps the container hidden until GroupChatInviteListener reports busy
                // with push enabled.
                if (GroupChatPushCodes.isGroupChatNew(inviteId)) {
                    setContainerVisible(false);
                    groupChatInviteContent.setNotificationContentFromIntent(intent);
                    groupChatInviteContent.setVisibility(View.VISIBLE);
                    callStatusText.setText(context.getString(R.string.gc_invitation_header));
                } else {
                    groupChatMessageContent.setNotificationContentFromIntent(intent);
                    groupChatMessageContent.setVisibility(View.VISIBLE);
                    // "gid" must hold a decimal number; a missing or non-numeric value makes
                    // parseLong throw NumberFormatException.
                    long groupChatId = Long.parseLong(intent.getStringExtra("gid"));
                    showGroupChatStatus(groupChatId);
                }
                break;
		}
	}

	final boolean isPushEnabled() {
		return VippieApplication.getSettings().getPushNotificationsEnabled();
	}
	
	private void showGroupChatStatus(long groupChatId) {
		GroupRepository repo = GroupRepositoryImpl.getInstance();
		final GroupChatInfo groupChatInfo = repo.getGroup(groupChatId);
		// An unknown group or an empty group name falls back to the generic group chat text.
		if (groupChatInfo == null || StringUtils.isEmpty(groupChatInfo.getGroupName())) {
			callStatusText.setText(context.getString(R.string.push_notyfication_gc_sms));
    	} else {
    		callStatusText.setText(groupChatInfo.getGroupName());
    	}
	}

	private void showCallStatusFromIntent(Intent intent) {
		final String key = intent.getStringExtra("key");
		// PushCodes classifies the key; a call invite gets the incoming text, and anything else,
		// null included, the missed text.
		if (PushCodes.isCallInvite(key)) {
			callStatusText.setText(context.getString(R.string.push_notyfication_incoming));			
		} else {
			callStatusText.setText(context.getString(R.string.push_notyfication_missed));
		}
	}
	
	private void hideAllContents() {
		messageContent.setVisibility(View.GONE);
		callInfoContent.setVisibility(View.GONE);
		voiceMailContent.setVisibility(View.GONE);
		socialContent.setVisibility(View.GONE);
		paymentContent.setVisibility(View.GONE);
		feedbackContent.setVisibility(View.GONE);
		groupChatMessageContent.setVisibility(View.GONE);
		groupChatInviteContent.setVisibility(View.GONE);
		VippieApplication.getSipManager().getPushNotifier().setPendingIntent(null);
		VippieApplication.getSipManager().getPushNotifier().setPendingIntentExtra(null);
	}

	final void setContainerVisible(final boolean visible) {
		containerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The lock is released and the timer cancelled before super, and the notifier is cleared
		// after it, so nothing stays pending once the activity is gone.
		releaseWakeLock();
		cancelAutoDismiss();
		super.onDestroy();
		VippieApplication.getSipManager().getPushNotifier().setPendingIntent(null);
		VippieApplication.getSipManager().getPushNotifier().setPendingIntentExtra(null);
	}

	protected void acquireWakeLock() {
		// Only one lock is held at a time; calling this while holding one does nothing.
		if (wakeLock == null) {
			Logger.debug("Calling: acquiring WakeLock");
			// Any exception from creating or acquiring the lock is logged, not thrown.
			try {
				wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "Vippie");
				wakeLock.acquire();
				Logger.info("Calling: acquired WakeLock");
			} catch (Exception e) {
				Logger.error("Calling: error acquiring WakeLock: " + e);
			}
		}
	}

	protected void releaseWakeLock() {
		if (wakeLock != null) {
			Logger.debug("Calling: Releasing WakeLock");
			try {
				wakeLock.release();
				Logger.info("Calling: Released WakeLock");
			} catch (Exception e) {
				Logger.error("Calling: error releasing WakeLock: " + e);
			}
			// Cleared even when release threw, so the next acquire builds a fresh lock.
			wakeLock = null;
		}
	}

	public void openVoicemail() {
		final Intent intent = new Intent(VippieApplication.getContext(), MainVoicemailActivity.class);
		intent.putExtra("type", 0);
		startActivity(intent);
	}

	public void openRecharge() {
		startActivity(new Intent(this.getApplicationContext(), RechargeActivity.class));
	}

	public void openGroupChat(final int messageType, final String groupChatId) {
        // The message notification is cleared before the group chat screen opens.
        NotificationHelper.clearMessageNotification(VippieApplication.getContext());
        final Intent intent = new Intent(VippieApplication.getContext(), GroupChatActivity.class);
        // CLEAR_TOP brings back an existing GroupChatActivity in the task by removing the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BaseMessageActivity.setTypeExtra(intent, messageType);
        BaseMessageActivity.setAddressExtra(intent, groupChatId);
        startActivity(intent);
    }

	public void openMessages(final int messageType, final String login, final String address) {
		NotificationHelper.clearMessageNotification(VippieApplication.getContext());
		final Intent intent = new Intent(VippieApplication.getContext(), MessagesActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		BaseMessageActivity.setTypeExtra(intent, messageType);
		BaseMessageActivity.setLoginExtra(intent, login);
		BaseMessageActivity.setAddressExtra(intent, address);
		startActivity(intent);
	}

	void sendMessageFromPush(final SipUri destinationUri, final String text, final MessageTransport transport) {
		// SIP_MESSAGE gives direction 0 and any other transport gives 2, e.g. WEP_API_MESSAGE from
		// the group chat reply.
		final int messageDirection = transport == MessageTransport.SIP_MESSAGE ? 0 : 2;
		messageSender.dispatch(new BaseMessage(text, destinationUri, MessageType.ON_NET_TEXT_MESSAGE, messageDirection), transport);
	}

	@Override
	protected boolean handleBack(FinishRequestReceiver finishReceiver) {
		return false;
	}
	
}
