/*
 * Builds the in-call views in code on the first show and layers them over the activity's content,
 * then keeps them in step with the call list that the activity pushes through updateCalls. The
 * shown call is the active call given by the caller, or else the first call in the list.
 * refreshView redraws the name, state, photo, incoming buttons, control icons and the list of
 * other calls from it, and updateCalls calls it only while the screen is marked busy. The control
 * listeners and the handler are small classes that hold this object and call back into it, and
 * release detaches the views so that a later show rebuilds them.
 */
package com.calrevex.one.dialer;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.contacts.ContactPhotoLoader;
import com.calrevex.one.dialer.widget.DialpadCalling;
import com.calrevex.one.dialer.widget.IncomingCallOperations;
import com.calrevex.one.dialer.widget.buttons.CharacterCycleButton;
import com.calrevex.one.sip.SipAudioManager;
import com.calrevex.one.sip.SipCallsManager;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

/**
 * The in-call screen of the calling activity: the active call's party and state, answer and reject
 * for an incoming call, the in-call controls (mute, speaker, hold, chat, video, more options, end),
 * the in-call dialpad and the other calls, of which a tap makes one the active call.
 */
public class ContentViewActiveCall extends CallStateHolder {

	final NewCallingActivity activity;
	final SipAccount sipService;
	/**
	 * This is the same account object cast to SipCallsManager for hold; construction fails with
	 * ClassCastException if the account does not implement it.
	 */
	final SipCallsManager callManager;
	final SipAudioManager audioManager;
	final CallMuteStates muteStates;
	final DeviceFeatures features;
	private final ContactPhotoLoader photoLoader;
	/**
	 * Handler shared with the other-calls adapter, the photo loader and the listeners; hide
	 * cancels its pending work.
	 */
	private final ActiveCallHandler handler = new ActiveCallHandler(this);

	View rootView;
	View anchorView;
	View videoButton;
	ActiveCallOptionsPopup optionsPopup;
	/**
	 * The call the screen shows and the controls act on; it is null before the first updateCalls
	 * and whenever the call list is empty.
	 */
	SipCall currentCall;

	private TextView nameView;
	private TextView stateView;
	private ImageView avatarView;
	private IncomingCallOperations incomingOperations;
	private LinearLayout controls;
	private ImageButton muteButton;
	private ImageButton speakerButton;
	private ImageButton holdButton;
	private DialpadCalling dialpad;
	private ActiveCallsAdapter otherCalls;
	/**
	 * Set by show; while it is true, refreshView withholds the video answer option from incoming
	 * calls.
	 */
	private boolean screenLock;

	public ContentViewActiveCall(NewCallingActivity activity, SipAccount account, SipAudioManager audio,
			ContactPhotoLoader photoLoader) {
		this.activity = activity;
		this.sipService = account;
		this.callManager = (SipCallsManager) account;
		this.audioManager = audio;
		this.photoLoader = photoLoader;
		this.muteStates = new CallMuteStates(this, audio);
		this.features = new DeviceFeatures(activity);
	}

	private void initViews() {
		// The views are built only once; later shows reuse them until release clears rootView.
		if (rootView != null) {
			return;
		}
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setBackgroundColor(0xff202020);
		root.setOnClickListener(new ShowOptionsClickListener(this));
		rootView = root;

		avatarView = new ImageView(activity);
		avatarView.setImageResource(R.drawable.calling_unknown_image);
		root.addView(avatarView);
		nameView = new TextView(activity);
		nameView.setTextSize(24);
		root.addView(nameView);
		stateView = new TextView(activity);
		root.addView(stateView);

		incomingOperations = new IncomingCallOperations(activity);
		root.addView(incomingOperations, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		controls = new LinearLayout(activity);
		muteButton = addControl(R.drawable.button_calling_toggle_mic, new MuteClickListener(this));
		speakerButton = addControl(R.drawable.button_calling_toggle_speaker, new SpeakerToggleListener(this));
		holdButton = addControl(android.R.drawable.ic_media_pause, new HoldClickListener(this));
		addControl(android.R.drawable.sym_action_chat, new MessagesClickListener(this));
		// videoButton and anchorView are kept as fields so that code outside this method can reach
		// them; refreshView toggles videoButton.
		videoButton = addControl(android.R.drawable.ic_menu_camera, new VideoEnableClickListener(this));
		anchorView = addControl(android.R.drawable.ic_menu_more, new PopupMenuClickListener(this));
		addControl(android.R.drawable.ic_menu_close_clear_cancel, new EndActiveCallClickListener(this));
		root.addView(controls, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dialpad = new DialpadCalling(activity);
		dialpad.setOnlyDigits(true);
		((CharacterCycleButton) dialpad.findViewById(R.id.dialpad_btn_0)).setCharacters(new String[] { "0" }); // no "+" in DTMF
		dialpad.setListener(new DialpadKeyListener(this));
		dialpad.showHideButton();
		// The dialpad starts hidden, and switchToDialpad swaps it with the controls.
		dialpad.setVisibility(View.GONE);
		root.addView(dialpad);

		ListView list = new ListView(activity);
		otherCalls = new ActiveCallsAdapter(activity, sipService, audioManager, photoLoader, activity, handler);
		list.setAdapter(otherCalls);
		list.setOnItemClickListener(new ActiveCallItemClickListener(this));
		// Height 0 with weight 1 lets the list take the space left below the controls.
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		// addContentView layers the root over the activity's existing content instead of replacing
		// it.
		activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private ImageButton addControl(int icon, View.OnClickListener listener) {
		ImageButton button = new ImageButton(activity);
		button.setImageResource(icon);
		button.setOnClickListener(listener);
		// Zero width with equal weights splits the row evenly among the buttons.
		controls.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	/** Shows the screen; over the lock screen only answer and reject are offered for a new call. */
	public void show(boolean startedInScreenLock) {
		// initViews must run first, so that rootView and the other views used below exist.
		initViews();
		screenLock = startedInScreenLock;
		rootView.setVisibility(View.VISIBLE);
		// markBusy and markIdle come from CallStateHolder; updateCalls redraws only while isBusy
		// is true, so calls pushed while hidden are only recorded.
		markBusy();
	}

	public void hide() {
		dismissOptionsPopup();
		// Cancels pending handler work, such as a delayed visibility change, before the views are
		// hidden.
		handler.cancelPending();
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
		}
		markIdle();
	}

	public void release() {
		// hide runs first, so the popup and the pending messages are cleared before the views are
		// detached.
		hide();
		if (rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
			// Cleared so that a later show builds fresh views.
			rootView = null;
		}
	}

	public void updateCalls(SipCall[] calls, SipCall activeCall) {
		setCandidates(calls, activeCall);
		// calls must not be null. For example, a null activeCall with calls [A, B] shows A, while
		// an empty array with a null activeCall clears currentCall, after which refreshView does
		// nothing.
		currentCall = activeCall != null ? activeCall : calls.length > 0 ? calls[0] : null;
		if (isBusy()) {
			refreshView();
		}
	}

	public void refresh() {
		refreshView();
	}

	void refreshView() {
		if (rootView == null || currentCall == null) {
			return;
		}
		SipCall call = currentCall;
		SipUri remote = call.getRemoteUri();
		String name = remote.getDisplayName();
		// Falls back to the URI's user part when the display name is null or empty.
		nameView.setText(name == null || name.length() == 0 ? remote.getUser() : name);
		int state = stateText(call);
		stateView.setText(state == 0 ? "" : activity.getString(state));
		photoLoader.loadPhotoIntoView(remote.getUser(), new ContactMatcher(this, remote.getUser()), avatarView,
				activity, handler);

		// A call is ringing when it is incoming and neither established nor terminated; the answer
		// and reject buttons then replace the controls.
		boolean ringing = call.isIncoming() && !call.isEstablished() && !call.isTerminated();
		incomingOperations.setVisibility(ringing ? View.VISIBLE : View.GONE);
		incomingOperations.setVideoAvailable(call.isVideo() && !screenLock);
		// A new CallOperationListener is bound on every refresh, so answer and reject target the
		// call being drawn now.
		incomingOperations.setCallback(new CallOperationListener(this, call));
		controls.setVisibility(ringing ? View.GONE : View.VISIBLE);

		// Mute is looked up by the call's URI through CallMuteStates, which resolves it to a call
		// id.
		muteButton.setImageResource(muteStates.isMuted(call.getUri()) ? R.drawable.button_calling_toggle_mic_off
				: R.drawable.button_calling_toggle_mic);
		holdButton.setImageResource(call.isOnHold() ? android.R.drawable.ic_media_play
				: android.R.drawable.ic_media_pause);
		videoButton.setVisibility(features.isVideoAvailable() ? View.VISIBLE : View.GONE);
		updateSpeakerButton();

		// The adapter receives every candidate call together with the current one.
		otherCalls.setCalls(getCandidates(), call);
		otherCalls.notifyDataSetChanged();
	}

	private int stateText(SipCall call) {
		// Only states 1, 2, 3 and 5 have captions; any other state gives 0 and an empty caption,
		// and in state 5 a positive error code selects the failed text over the disconnected text.
		switch (call.getState()) {
		case 1:
			return R.string.call_state_incoming;
		case 2:
			return R.string.call_state_dialing;
		case 3:
			return R.string.call_state_ringing;
		case 5:
			return call.getErrorCode() > 0 ? R.string.call_state_failed : R.string.call_state_disconnected;
		default:
			return 0;
		}
	}

	void updateSpeakerButton() {
		speakerButton.setImageResource(audioManager.isSpeakerphoneOn() ? R.drawable.button_calling_toggle_speaker
				: R.drawable.button_calling_toggle_speaker_off);
	}

	/**
	 * getActiveCall and getCall both return currentCall.
	 */
	SipCall getActiveCall() {
		return currentCall;
	}

	SipCall getCall() {
		return currentCall;
	}

	SipCall[] getCalls() {
		return getCandidates();
	}

	boolean isCallActive() {
		return currentCall != null && currentCall.isActive();
	}

	boolean isOnHold() {
		return currentCall != null && currentCall.isOnHold();
	}

	void answerIncomingCall(SipCall call, boolean video) {
		sipService.answer(call, video);
	}

	void rejectIncomingCall(SipCall call) {
		// A hangup failure is only logged, and the screen changes only on the next update.
		try {
			sipService.hangup(call);
		} catch (SipException e) {
			Logger.error("ContentViewActiveCall reject error: " + e);
		}
	}

	void dismissOptionsPopup() {
		if (optionsPopup != null) {
			optionsPopup.dismiss();
		}
	}

	/** Shows the controls again; over a video call they hide after a while. */
	void showCallOptions() {
		// Any earlier delayed change is cancelled first, so a new tap restarts the timer.
		handler.cancelPending();
		handleUserVisibilityChange(true);
		if (currentCall != null && currentCall.isVideo()) {
			// Only video calls schedule sendShowDelayed(false) after 5000 ms; audio calls get no
			// delayed change.
			handler.sendShowDelayed(false, 5000);
		}
	}

	void handleUserVisibilityChange(boolean visible) {
		// The controls are left alone while the dialpad is open, because the dialpad takes their
		// place; before initViews, controls is null and nothing happens.
		if (controls != null && dialpad.getVisibility() != View.VISIBLE) {
			controls.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	void switchToDialpad(boolean show) {
		// The dialpad and the controls always end up with opposite visibility here.
		dialpad.setVisibility(show ? View.VISIBLE : View.GONE);
		controls.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	/** Restarts the call's video, so the engine opens the device's next camera. */
	void switchCamera() {
		// Camera.getNumberOfCameras needs API level 9; with a single camera or no current call,
		// nothing happens.
		if (android.hardware.Camera.getNumberOfCameras() > 1 && currentCall != null) {
			sipService.enableVideo(currentCall);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks, results without data and results without a "uri" extra are all ignored.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		SipUri uri = (SipUri) data.getParcelableExtra("uri");
		if (uri == null) {
			return;
		}
		// 99999 finishes a transfer: the call saved in BaseCallingActivity.pendingTransferCall is
		// transferred to the picked URI, and the static field is then cleared.
		if (requestCode == 99999) {
			activity.transferCall(BaseCallingActivity.pendingTransferCall, uri);
			BaseCallingActivity.pendingTransferCall = null;
		} else if (requestCode == 99998) {
			try {
				if (currentCall != null && !currentCall.isOnHold()) {
					callManager.setHold(currentCall, true);
				}
				sipService.makeCall(uri, false);
			} catch (SipException e) {
				Logger.error("ContentViewActiveCall add call error: " + e);
			}
		}
	}
}
