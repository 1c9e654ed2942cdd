/*
 * Opens the call dialog for a call after refreshing the SIP audio manager, and skips both once the
 * activity is finishing.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipCall;

class CallStartRunnable implements Runnable {

  final NewCallingActivity activity;
  final SipCall call;

  CallStartRunnable(NewCallingActivity activity, SipCall call) {
    this.activity = activity;
    this.call = call;
  }

  @Override
  public void run() {
    if (activity.isFinishing()) {
      return;
    }
    VippieApplication.getSipManager().getAudioManager().refresh();
    activity.showCallDialog(call);
  }
}
