/*
 * Holds a busy flag plus a set of candidate SIP calls and one selected call. setCandidates
 * replaces both together, while markBusy and markIdle toggle the flag.
 */
package com.calrevex.one.dialer;

import android.content.Intent;

import com.voipswitch.sip.SipCall;

public class CallStateHolder {
	private boolean busy;
	private SipCall selected;
	/**
	 * Starts as an empty array, so getCandidates does not return null before the first
	 * setCandidates call.
	 */
	private SipCall[] candidates = new SipCall[0];

	public void markBusy() {
		busy = true;
	}

	public void markIdle() {
		busy = false;
	}

	public void reset() {
	}

	public boolean isBusy() {
		return busy;
	}

	public SipCall[] getCandidates() {
		return candidates;
	}

	public SipCall getSelected() {
		return selected;
	}

	public void setCandidates(SipCall[] candidates, SipCall selected) {
		this.candidates = candidates;
		this.selected = selected;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
