/*
 * Builds the in-call options popup anchored to a view. onCreate inflates the layout, binds six
 * buttons, then applyPopupSettings sets each button from the call state read through contentView.
 * Transfer is enabled only for an established non-conference active call. Switch camera shows only
 * for a video call when video is available. The conference button either splits the active
 * conference, joins calls or is disabled. applyPopupSettings dereferences the button fields, so
 * onCreate must have run first.
 */
package com.calrevex.one.dialer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.calrevex.one.R;
import com.calrevex.one.widget.AnchoredPopup;
import com.voipswitch.sip.SipCall;

class ActiveCallOptionsPopup extends AnchoredPopup {

	final ContentViewActiveCall contentView;
	private ImageButton transferCallButton;
	private ImageButton addCallButton;
	private ImageButton dialpadButton;
	private ImageButton switchCameraButton;
	private ImageButton recordButton;
	private ImageButton conferenceButton;

	public ActiveCallOptionsPopup(final ContentViewActiveCall contentView, final View anchor) {
		super(anchor);
		this.contentView = contentView;
	}

	@Override
	protected void onCreate() {
		// The local contentView is the inflated root and shadows the field; this.contentView is
		// the owning call screen that supplies the activity.
		final ViewGroup contentView = (ViewGroup) this.contentView.activity.getLayoutInflater().inflate(R.layout.new_calling_active_call_options, null);
		setContentView(contentView);
		setAnimationStyle(R.style.Animations_PopWindowFromBottomRight);

		bindAddCallButton(contentView);
		bindTransferButton(contentView);
		bindDialpadButton(contentView);
		bindSwitchCameraButton(contentView);
		bindRecordButton(contentView);
		bindConferenceButton(contentView);

		// Runs after every bind call because each update method uses a button field set there.
		applyPopupSettings();
	}

	private void bindConferenceButton(final ViewGroup contentView) {
		// No click listener is set here; updateConferenceButton picks one from the call state.
		conferenceButton = (ImageButton) contentView.findViewById(R.id.active_call_conference);
	}

	private void bindRecordButton(final ViewGroup contentView) {
		recordButton = (ImageButton) contentView.findViewById(R.id.active_call_record);
		recordButton.setOnClickListener(new RecordClickListener(this));
	}

	private void bindSwitchCameraButton(final ViewGroup contentView) {
		switchCameraButton = (ImageButton) contentView.findViewById(R.id.active_call_switch_camera);
		switchCameraButton.setOnClickListener(new SwitchCameraClickListener(this));
	}

	private void bindDialpadButton(final ViewGroup contentView) {
		dialpadButton = (ImageButton) contentView.findViewById(R.id.active_call_dialpad);
		dialpadButton.setOnClickListener(new DialpadClickListener(this));
	}

	private void bindTransferButton(final ViewGroup contentView) {
		transferCallButton = (ImageButton) contentView.findViewById(R.id.active_call_transfer_call);
		transferCallButton.setOnClickListener(new TransferClickListener(this));
	}

	private void bindAddCallButton(final ViewGroup contentView) {
		addCallButton = (ImageButton) contentView.findViewById(R.id.active_call_add_call);
		addCallButton.setOnClickListener(new AddCallClickListener(this));
	}

	public void applyPopupSettings() {

		updateTransferButton();
		reset();
		updateSwitchCameraButton();
		updateConferenceButton();
	}


	private void reset() {
	}

	private void updateTransferButton() {
		// Example: an established two-party call gives true; a conference, a ringing call or no
		// active call gives false, which also swaps in the disabled icon.
		boolean val = false;
		final SipCall call = contentView.getActiveCall();
		if (call != null) {
			if ((!call.isConference()) && call.isEstablished()) {
				val = true;
			}
		}
		transferCallButton.setEnabled(val);
		setTransferIcon(val);
	}

	private void setTransferIcon(final boolean val) {
		if (val) {
			transferCallButton.setImageResource(R.drawable.ic_calling_transfer_call);
		} else {
			transferCallButton.setImageResource(R.drawable.ic_calling_transfer_call_disabled);
		}
	}

	private void updateSwitchCameraButton() {
		final SipCall call = contentView.getActiveCall();
		final boolean localVideo = (call != null) && call.isVideo();
		// Hidden when there is no active call, the call is not video, or the feature set reports
		// video unavailable.
		if (!localVideo || !contentView.features.isVideoAvailable()) {
			switchCameraButton.setVisibility(View.GONE);
		} else {
			switchCameraButton.setVisibility(View.VISIBLE);
		}
	}

	private void updateConferenceButton() {

		// Restored to visible and enabled on each pass so a disabled state from an earlier pass
		// does not stick.
		conferenceButton.setVisibility(View.VISIBLE);
		conferenceButton.setEnabled(true);

		final SipCall activeCall = contentView.getActiveCall();
		if ((activeCall != null) && activeCall.isConference()) {
			conferenceButton.setImageResource(R.drawable.ic_calling_split_conference);
			// A new listener replaces the previous one each time, so the action always matches the
			// current state.
			conferenceButton.setOnClickListener(new EndConferenceClickListener(this));
		} else if (canJoinConference()) {
			conferenceButton.setImageResource(R.drawable.ic_calling_join_conference);
			conferenceButton.setOnClickListener(new MakeConferenceClickListener(this));
		} else {
			conferenceButton.setImageResource(R.drawable.ic_calling_join_conference_disabled);
			// The listener set on an earlier pass stays attached, but a disabled view does not
			// receive clicks.
			conferenceButton.setEnabled(false);
		}
	}

	/**
	 * Counts established calls and calls that are video or incoming across all calls. Example: two
	 * established outgoing audio calls give 2 and 0, so true; if either was incoming, the second
	 * count is 1, so false.
	 */
	private boolean canJoinConference() {
		final SipCall[] calls = contentView.getCalls();
		int establishedCount = 0;
		int videoOrIncomingCount = 0;
		for (final SipCall call : calls) {
			if (call.isEstablished()) {
				establishedCount += 1;
			}
			if (call.isVideo() || call.isIncoming()) {
				videoOrIncomingCount += 1;
			}
		}
		return (establishedCount >= 2) && (videoOrIncomingCount == 0);
	}
}
