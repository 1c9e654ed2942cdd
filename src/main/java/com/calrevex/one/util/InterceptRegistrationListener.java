/*
 * Feeds SIP account registration outcomes back to NativeActionInterceptor while it waits to place
 * an intercepted call: a qualifying result posts the deferred call, other results and registration
 * failures reset it, and the remaining callbacks do nothing.
 */
package com.calrevex.one.util;

import com.voipswitch.sip.SipAccount2;
import com.voipswitch.sip.SipAccountListener;
import com.voipswitch.util.Logger;

class InterceptRegistrationListener implements SipAccountListener {
    final NativeActionInterceptor interceptor;
    InterceptRegistrationListener(NativeActionInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void onUnregistering(SipAccount2 ignoredAccount) {
        ;
    }

    @Override
    public void onRegistrationResult(SipAccount2 ignoredAccount, int webResponseCode, int sipResponseCode, String message) {
        // Only a web response of 200 together with a SIP response other than 200 posts the call;
        // 200 with 200, or 403 with any SIP code, resets instead.
        if (webResponseCode == 200 && sipResponseCode != 200) {
            interceptor.postCallAfterRegistration();
        } else {
            Logger.debug("NativeActionInterceptHelper registration failed, intercepted call cancelled");
            interceptor.reset();
        }
    }

    @Override
    public void onRegistered(SipAccount2 ignoredAccount) {
        ;
    }

    @Override
    public void onRegistering(SipAccount2 ignoredAccount) {
        ;
    }

    @Override
    public void onRegistrationFailed(SipAccount2 ignoredAccount) {
        Logger.debug("NativeActionInterceptHelper registration failed, intercepted call cancelled");
        interceptor.reset();
    }

    @Override
    public void onUnregistered(SipAccount2 ignoredAccount) {
        ;
    }
}
