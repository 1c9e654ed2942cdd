/*
 * Abstract base for a set of views that shows one call. Subclasses create the views in createViews
 * and update them in onCallChanged. The views are created on the first showCall or
 * setViewsVisibility and then reused for the life of the object.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipAccount;
import com.calrevex.one.sip.SipAudioManager;
import com.voipswitch.sip.SipCall;

abstract class ActiveCallView {

	private SipAccount sipAccount;
	private SipAudioManager sipCallSettings;
	/**
	 * Null until ensureViews first runs createViews.
	 */
	private View[] views;

	public ActiveCallView(final SipAccount sipAccount, final SipAudioManager sipCallSettings) {
		this.sipAccount = sipAccount;
		this.sipCallSettings = sipCallSettings;
	}

	public void showCall(final SipCall call) {
		// Ensures the views exist before onCallChanged, so subclasses can use them there.
		ensureViews();
		onCallChanged(call);
	}

	protected abstract boolean isCallShown(SipCall call);

	public SipAccount getSipAccount() {
		return sipAccount;
	}

	public SipAudioManager getSipCallSettings() {
		return sipCallSettings;
	}

	protected abstract View[] createViews();

	protected abstract void onCallChanged(SipCall call);

	public void setViewsVisibility(final int visibility) {
		ensureViews();
		for (final View view : views) {
			view.setVisibility(visibility);
		}
	}

	private void ensureViews() {
		if (views == null) {
			views = createViews();
		}
	}
}
