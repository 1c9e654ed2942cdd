/*
 * Refreshes DialerActivity with updateState(false) after a call error or any change in the call
 * list. Incoming messages are ignored, and the error's caller, call id and reason are not used.
 */
package com.calrevex.one.dialer;

import com.voipswitch.sip.SipEventListener;
import com.voipswitch.sip.SipUri;

class SipCallListener implements SipEventListener {

  final DialerActivity activity;

  SipCallListener(DialerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCallError(SipUri from, int callId, String reason) {
    activity.updateState(false);
  }

  @Override
  public void onCallsChanged() {
    activity.updateState(false);
  }

  @Override
  public void onMessageReceived(SipUri from, String content) {
    // NOP
  }

}
