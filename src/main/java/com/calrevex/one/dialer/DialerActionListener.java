/*
 * Carries out the chosen call option for the dialed number: a paid call through the activity, a
 * free audio or video call through the application with mode 1 or 2, or an SMS invite.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.tellfriend.InviteSender;
import com.voipswitch.sip.SipUri;

class DialerActionListener implements CallOptionsListener {
	final DialerActivity activity;

	DialerActionListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPaidCall() {
		this.activity.callNumber(this.activity.getDialedNumber());
	}

	@Override
	public void onFreeVideoCall() {
		String dst = activity.dialpad.getPreparedDialpadNumber();
		// Built from the prepared dialpad number and the raw dialed number, placed in separate URI
		// parts.
		SipUri number = SipUri.create(dst, "", activity.getDialedNumber(), "");
		VippieApplication.callWithMode(activity.self, number, 2);
		this.activity.dialpad.onCallStarted();
	}

	@Override
	public void onFreeAudioCall() {
		String dst = activity.dialpad.getPreparedDialpadNumber();
		SipUri number = SipUri.create(dst, "", activity.getDialedNumber(), "");
		VippieApplication.callWithMode(activity.self, number, 1);
		this.activity.dialpad.onCallStarted();
	}

	@Override
	public void onInvite() {
		new InviteSender(this.activity.self).sendSms(this.activity.getDialedNumber());
	}

}
