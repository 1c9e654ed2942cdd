/*
 * PjSipCall built from intent data: the URI, type and video flag go to the superclass constructor,
 * and then the call id and the state are set directly.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.sip.PjSipCall;
import com.voipswitch.sip.SipUri;

/**
 * A call as the calling screen's intent describes it, shown until the calls manager reports the
 * live calls.
 */
class CallData extends PjSipCall {

  CallData(SipUri uri, int id, int type, int state, boolean video) {
    super(uri, type, video);
    setCallId(id);
    setState(state);
  }
}
