/*
 * Copies a snapshot of the call list into a BaseCallingActivity, replacing activeCalls and
 * activeCall, then notifies the owner. While the owner's listening flag is set, a run clears the
 * flag and calls onNoCallsLeft before onCallsChanged. That hook therefore fires at most once each
 * time the flag is set.
 */
package com.calrevex.one.dialer;

import java.util.Arrays;

import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class CallsChangedRunnable implements Runnable {

  final BaseCallingActivity owner;
  final SipCall[] calls;
  final SipCall activeCall;

  CallsChangedRunnable(BaseCallingActivity owner, SipCall[] calls, SipCall activeCall) {
    this.owner = owner;
    this.calls = calls;
    this.activeCall = activeCall;
  }

  @Override
  public void run() {
    Logger.verbose(String.format("SipCallsManagerListener.onCalls: %s active:%s", Arrays.toString(calls), activeCall));
    owner.activeCalls.clear();
    for (SipCall sipCall : calls) {
      owner.activeCalls.add(sipCall);
    }
    owner.activeCall = activeCall;
    if (owner.listening) {
      owner.listening = false;
      owner.onNoCallsLeft(calls, activeCall);
    }
    owner.onCallsChanged(calls, activeCall);
  }
}
