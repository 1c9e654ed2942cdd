/*
 * An audio-only SIP call that places itself through the service returned by getService2 and keeps
 * the call id that service assigns; any failure reaches the caller of makeCall as
 * SipCallException.
 */
package com.calrevex.one.sip;

import com.voipswitch.sip.SipCallException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

public class DefaultSipCall extends PjSipCall {
  protected DefaultSipCall(SipUri jid, int callId, boolean incoming) {
    super(jid, callId, incoming);
  }

  @Override
  public int makeCall() throws SipCallException {
    int callId = -1;
    try {
      Logger.debug("SipCall making " + toString());
      callId = getService2().placeCall(getRemoteUri().toDialString(), getCallParams(), true);
      setCallId(callId);
      Logger.info("SipCall - makeCall - assigned call id: " + callId);
    } catch (Exception e) {
      throw new SipCallException(e);
    }
    // setCallId has already stored the id here, so a negative id stays on the call even though
    // makeCall then throws.
    if (callId < 0) {
      throw new SipCallException("PJSipCall: id < 0");
    }
    return callId;
  }

  @Override
  public boolean isVideoCall() {
    return false;
  }
}
