/*
 * Extends the base siplink manager so that the first registration state change after a reset
 * fetches offline messages, and also voicemail when voicemail is enabled. offlineFetched remembers
 * that the fetch happened until reset clears it, and every state change is still passed on to the
 * base class.
 */
package com.calrevex.one.sip;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.BaseSiplinkManager;
import com.voipswitch.sip.RegistrationState;
import com.voipswitch.sip.SipAccount2;
import com.voipswitch.util.Logger;

public class SiplinkManager extends BaseSiplinkManager {
  private boolean offlineFetched;

  @Override
  protected void start(SipAccount2 localSettings) {
    super.start(localSettings);
  }

  @Override
  protected void reset() {
    offlineFetched = false;
    super.reset();
  }

  @Override
  protected void onRegistrationStateChanged(RegistrationState state) {
    // Each fetch has its own try, so a failure in one does not skip the other. The flag is set
    // afterwards even if both failed, so there is no retry before the next reset.
    if (!offlineFetched) {
      // fetch only once until reset
      try {
        Logger.debug("SiplinkManager: call get offline sms messages");
        fetchOfflineMessages();
      } catch (Exception e) {
        Logger.info(e);
      }
      try {
        Logger.debug("SiplinkManager: call get voicemail messages");

          if (VippieApplication.getSettings().isVoicemailEnabled()) {
              fetchVoicemail();
          }
      } catch (Exception e) {
        Logger.info(e);
      }
    }
    offlineFetched = true;
    super.onRegistrationStateChanged(state);
  }

}
