/*
 * Receives the bound remote SIP service interface once binding completes.
 */
package com.calrevex.one.sip;

import com.calrevex.one.service.IRemoteSipService;

public interface ServiceBoundCallback {

    void onBound(IRemoteSipService service);
}
