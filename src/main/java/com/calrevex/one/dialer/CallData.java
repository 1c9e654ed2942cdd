package com.calrevex.one.dialer;

import com.calrevex.one.sip.SipCall2;
import com.voipswitch.sip.SipUri;

/**
 * A call as the calling screen's intent describes it, shown until the calls manager reports the
 * live calls.
 */
class CallData extends SipCall2 {

  CallData(SipUri uri, int id, int type, int state, boolean video) {
    super(uri, type, video);
    setCallId(id);
    setState(state);
  }
}
