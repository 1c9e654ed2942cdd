/*
 * Click handler that builds a SIP URI for the fixed number "750", with a display name from the
 * activity's string resources. It then starts a call through VippieApplication.callWithMode using
 * the application context and mode value 1.
 */
package com.calrevex.one.features.voicemail;

import android.view.View;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class CallVoicemailClickListener implements View.OnClickListener {
  final MainVoicemailActivity activity;
  
  CallVoicemailClickListener(final MainVoicemailActivity activity) {
    super();
    this.activity = activity;
  }
  
  @Override
  public void onClick(final View v) {
    Logger.debug("Call voicemail button clicked");
    final SipUri sipUri = SipUri.fromNumber("750", activity.getString(R.string.call_greeting_displayname));
    VippieApplication.callWithMode(activity.getApplicationContext(), sipUri, 1);
  }
}
