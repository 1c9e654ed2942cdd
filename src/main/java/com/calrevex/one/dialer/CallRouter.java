/*
 * Picks which one of four action-button holders a call row shows. The constructor registers the
 * holders in a fixed order. dispatchCall asks each holder in turn whether it accepts the call,
 * makes the first one that does visible and shows the call there, and hides every other holder.
 * OutgoingCallViewHolder accepts any call and is registered last, so it acts as the fallback.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipAccount;
import com.calrevex.one.sip.SipAudioManager;
import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

class CallRouter {

	/**
	 * Holds ActiveCallView instances in the priority order set by addHolders; that order decides
	 * which holder wins.
	 */
	private final ArrayList calls = new ArrayList();

	public CallRouter(View parentView, SipAccount sipAccount, SipAudioManager sipAudioManager) {
		addHolders(parentView, sipAccount, sipAudioManager);
	}

	public void dispatchCall(SipCall call) {

		ActiveCallView currentCallOperations = null;
		// Example: for an outgoing call with a positive error code, Incoming declines, Failed is
		// kept, and Active (if the state is not 5) and Outgoing also accept but are hidden.
		for (Iterator i = this.calls.iterator(); i.hasNext();) {
			ActiveCallView callOperations = (ActiveCallView) i.next();
			if (callOperations.isCallShown(call)) {
				// the first matching holder takes the call
				if (currentCallOperations == null) {
					currentCallOperations = callOperations;
				} else {
					callOperations.setViewsVisibility(View.GONE);
				}
			} else {
				callOperations.setViewsVisibility(View.GONE);
			}
		}

		if (currentCallOperations != null) {
			Logger.debug("ContentViewCallsList current operations: " + currentCallOperations);
			// Done after the loop so a button shared between holders, such as the end button, is
			// first hidden by the other holders and then shown again.
			currentCallOperations.setViewsVisibility(View.VISIBLE);
			currentCallOperations.showCall(call);
		}
	}

	private void addHolders(View parentView, SipAccount sipAccount, SipAudioManager sipAudioManager) {
		this.calls.add(new IncomingCallViewHolder(parentView, sipAccount, sipAudioManager));
		this.calls.add(new FailedCallViewHolder(parentView, sipAccount, sipAudioManager));
		this.calls.add(new ActiveCallViewHolder(parentView, sipAccount, sipAudioManager));
		this.calls.add(new OutgoingCallViewHolder(parentView, sipAccount, sipAudioManager));
	}

}
