/*
 * Turns rate replies from the SIP client into RateInfo for SipCheckRate's observers; errors and
 * status messages are ignored.
 */
package com.calrevex.one.features.ratecheck;

import com.voipswitch.sip.SipClient;
import com.voipswitch.sip.SipClientListener;
import com.voipswitch.sip.SipRateInfo;

class SipCheckRateListener implements SipClientListener {

    final SipCheckRate outer;

    SipCheckRateListener(SipCheckRate outer) {
        this.outer = outer;
    }

    @Override
    public void onRateInfo(SipClient client, SipRateInfo sipRateInfo) {
        // Uses the four-argument constructor, so smsRate is -1, and the same RateInfo instance
        // goes to every observer.
        RateInfo rateInfo = new RateInfo(sipRateInfo.destination, sipRateInfo.rate, sipRateInfo.duration, sipRateInfo.prefix);
        for (Object o : outer.listeners) {
            ((RateObserver) o).onRateInfo(rateInfo);
        }

    }

    @Override
    public void onError(SipClient client, String message) {
        // DO NOTHING
    }

    @Override
    public void onStatus(SipClient client, String message) {
        // DO NOTHING
    }
}
