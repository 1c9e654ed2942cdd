/*
 * Turns each callback from the PJSIP wrapper into a broadcast Intent for the rest of the app.
 * Every method builds an Intent with a fixed com.calrevex.one action, copies its arguments into
 * named extras, and hands it to PjsipManager.broadcast. That call limits delivery to this app's
 * package and drops the Intent when no context has been set. The only manager state written here
 * is PjsipManager.registrationState. PjsipManager.init installs a new instance before starting the
 * stack, and release clears it after shutting the stack down.
 */
package com.calrevex.one.service.audio;

import android.content.Intent;

import com.voipswitch.pjsipwrapper.PJSIPWrapperListener;
import com.voipswitch.util.Logger;

final class PjsipListener implements PJSIPWrapperListener {
	@Override
	public void onRegistrationStateChanged(int accountId, int state, String description) {
		// The state is stored before broadcasting, so a receiver that calls
		// PjsipManager.getRegistrationState while handling this Intent already sees the new value,
		// unless no account exists, in which case that getter reports 0.
		PjsipManager.registrationState = state;

		final Intent cis = new Intent("com.calrevex.one.REGSTATE_CHANGED");
		cis.putExtra("EXTRA_REGSTATE", state);
		cis.putExtra("EXTRA_REGSTATE_INFO", description);
		PjsipManager.broadcast(cis);
	}

	@Override
	public void onIncomingCall(int id, String uri, boolean hasVideo) {
		final Intent cis = new Intent(
						"com.calrevex.one.INCOMING_CALL");
		cis.putExtra("EXTRA_CALL_ID", id);
		cis.putExtra("EXTRA_URI", uri);
		// Here the video flag is a boolean extra, while onVideoModeChanged uses the same key for
		// an int, so a receiver must read it with getBooleanExtra for this action.
		cis.putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", hasVideo);
		PjsipManager.broadcast(cis);
	}

	@Override
	public void onCallStateChanged(int id, int state, int statusCode, String statusText) {
		final Intent cis = new Intent("com.calrevex.one.CALLSTATE_CHANGED");
		cis.putExtra("EXTRA_CALL_ID", id);
		cis.putExtra("EXTRA_CALLSTATE", state);
		cis.putExtra("EXTRA_STATUS", statusCode);
		cis.putExtra("EXTRA_STATUS_INFO", statusText);
		PjsipManager.broadcast(cis);
	}

	@Override
	public void onMessageReceived(String from, String toNumber, String body, String confirmationId) {
		final Intent cis = new Intent("com.calrevex.one.MESSAGE_RECEIVED"
		);
		cis.putExtra("EXTRA_MESSAGE_FROM", from);
		cis.putExtra("EXTRA_CONTENT_TYPE", toNumber);
		cis.putExtra("EXTRA_MESSAGE_BODY", body);
		cis.putExtra("EXTRA_MESSAGE_ID", confirmationId);
		PjsipManager.broadcast(cis);
	}

	@Override
	public void onMessageSendStatus(String to, String messageId, int statusId) {
		final Intent cis = new Intent("com.calrevex.one.MESSAGE_SEND_STATUS"
		);
		cis.putExtra("EXTRA_MESSAGE_TO", to);
		cis.putExtra("EXTRA_MESSAGE_CONFIRMATION_ID", messageId);
		cis.putExtra("EXTRA_STATUS", statusId);
		PjsipManager.broadcast(cis);
	}

	@Override
	public void onMediaStateChanged(int id, int state) {
		final Intent cis = new Intent(
						"com.calrevex.one.MEDIASTATE_CHANGED");
		cis.putExtra("EXTRA_CALL_ID", id);
		cis.putExtra("EXTRA_AUDIO_MEDIA_STATE", state);
		PjsipManager.broadcast(cis);
	}

	@Override
	public void onVideoModeChanged(int callId, int hasVideo) {
		Intent i = new Intent("com.calrevex.one.VIDEOMODE_CHANGED");
		i.putExtra("EXTRA_CALL_ID", callId);
		// hasVideo arrives as an int and is stored as an int extra, so receivers of this action
		// must use getIntExtra; getBooleanExtra on this key would return the default instead.
		i.putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", hasVideo);
		PjsipManager.broadcast(i);
	}

	@Override
	public void onRemoteVideoOffer(int callId) {
		Intent i = new Intent("com.calrevex.one.INTENT_REMOTE_VIDEO_OFFER");
		i.putExtra("EXTRA_CALL_ID", callId);
		PjsipManager.broadcast(i);
	}

	@Override
	public void onMessageWaitingIndication(int accountId, String messageWaitingIndication) {
		// The accountId argument is dropped; only the raw indication text is forwarded, under the
		// same body key used for received messages.
		final Intent cis = new Intent("com.calrevex.one.MWI");
		cis.putExtra("EXTRA_MESSAGE_BODY", messageWaitingIndication);
		PjsipManager.broadcast(cis);
	}

	@Override
	public void onPresenceChanged(String buddy, int state, String statusText) {
		final Intent cis = new Intent("com.calrevex.one.SIP_PRESENCE");
		cis.putExtra("EXTRA_URI", buddy);
		cis.putExtra("EXTRA_STATUS", state);
		cis.putExtra("EXTRA_STATUS_INFO", statusText);
		PjsipManager.broadcast(cis);
	}

	@Override
	public void onPresenceSubscriptionRequest(String buddy) {
		final Intent cis = new Intent(
						"com.calrevex.one.SIP_PRESENCE_SUBSCRIPTION_REQUEST");
		cis.putExtra("EXTRA_URI", buddy);
		PjsipManager.broadcast(cis);
	}

	@Override
	public void onPresenceNotify(String contentType, String body) {
		final Intent cis = new Intent("com.calrevex.one.SIP_PRESENCE_NOTIFY");
		cis.putExtra("EXTRA_CONTENT_TYPE", contentType);
		cis.putExtra("EXTRA_CONTENT", body);
		PjsipManager.broadcast(cis);
	}

	@Override
	public void onInfoMessage(String infoMsg) {
		Logger.debug("PJSIPManager info body: hit!");
		final Intent cis = new Intent("com.calrevex.one.SIP_INFO_MSG");
		cis.putExtra("EXTRA_SIP_INFO_BODY", infoMsg);
		PjsipManager.broadcast(cis);
	}

	@Override
	public void onAccountsSet() {
		Logger.debug("PJSIPManager Account set");
		// No extras are attached; receivers learn only that the stack reported its accounts as
		// set.
		final Intent cis = new Intent("com.calrevex.one.SIP_ACOUNTS_MSG");
		PjsipManager.broadcast(cis);
	}

}
