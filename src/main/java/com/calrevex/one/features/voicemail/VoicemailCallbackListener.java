/*
 * SIP call-state listener that, on every state change, posts an empty message with what 0 to the
 * activity's refreshHandler after 2000 ms. Call info and SIP events are ignored.
 */
package com.calrevex.one.features.voicemail;

import com.voipswitch.sip.SipCallInfo;
import com.voipswitch.sip.SipCallStateListener;

class VoicemailCallbackListener implements SipCallStateListener {
  final MainVoicemailActivity activity;
  
  VoicemailCallbackListener(final MainVoicemailActivity activity) {
    super();
    this.activity = activity;
  }
  
  @Override
  public void onStateChanged(final int state, final int reason) {
    activity.refreshHandler.sendEmptyMessageDelayed(0, 2000);
  }
  
  @Override
  public void onCallInfo(final SipCallInfo info) {}
  
  @Override
  public void onSipEvent() {}
}
