/*
 * Forwards SIP call events unchanged to the matching DialerActivity2 hooks: disconnects, call
 * updates, and state changes with their call and state numbers.
 */
package com.calrevex.one.dialer;

import com.voipswitch.sip.SipCallInfo;
import com.voipswitch.sip.SipCallStateListener;

class DialerCallListener implements SipCallStateListener {

  final DialerActivity2 activity;

  DialerCallListener(DialerActivity2 activity) {
    this.activity = activity;
  }

  @Override
  public void onSipDisconnected() {
    activity.onSipDisconnected();
  }

  @Override
  public void onCallUpdated(SipCallInfo call) {
    activity.onCallUpdated(call);
  }

  @Override
  public void onCallStateChanged(int call, int state) {
    activity.onCallStateChanged(call, state);
  }

}
