/*
 * Callbacks for SIP event text and for a readiness signal.
 */
package com.calrevex.one.sip;

public interface SipStateListener {
    void onSipEvent(String message);
    void onReady();
}
