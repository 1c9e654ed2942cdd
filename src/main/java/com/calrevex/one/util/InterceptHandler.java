/*
 * Runs the two steps of placing an intercepted call on the handler's thread, reading the pending
 * URI from the NativeActionInterceptor that posts these messages. A call request places the call
 * at once when the SIP manager reports registration and otherwise starts waiting for it; the
 * after-registration message places the call only if still registered and then always resets the
 * interceptor.
 */
package com.calrevex.one.util;

import android.os.Handler;
import android.os.Message;

import com.calrevex.one.VippieApplication;
import com.voipswitch.util.Logger;

class InterceptHandler extends Handler {

    final NativeActionInterceptor interceptor;

    /**
     * Message codes posted as empty messages by NativeActionInterceptor.
     */
    static final int PLACE_CALL_REQUEST = 7;

    static final int PLACE_CALL_AFTER_REGISTRATION = 8;

    InterceptHandler(NativeActionInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PLACE_CALL_REQUEST: {
                //from intercepted intent
                try {
                    String uri = interceptor.pendingUri;

                    Logger.debug("NativeActionInterceptHelper making call registration: " + uri);

                    // A null URI makes the request a no-op without resetting.
                    if (uri != null) {
                        if (VippieApplication.getSipManager().isRegistered()) {
                            interceptor.placeCall(uri);
                        } else {
                            interceptor.waitForRegistration();
                        }
                    }
                } catch (Exception ex) {
                    Logger.error("NativeActionInterceptHelper Error while handling call interception: " + ex);
                    // A failure drops the pending URI and the registration listener, so no later
                    // registration result places this call.
                    interceptor.reset();
                }

                break;
            }

            case PLACE_CALL_AFTER_REGISTRATION: {
                //from registration
                try {
                    String uri = interceptor.pendingUri;
                    Logger.debug("NativeActionInterceptHelper making call after registration: " + uri);

                    if (uri != null && VippieApplication.getSipManager().isRegistered()) {
                        interceptor.placeCall(uri);
                    }
                } catch(Exception ex) {
                    Logger.info("NativeActionInterceptHelper Error while handling call interception: " + ex, ex);
                }
                // Runs whether the call was placed, skipped or failed, so each pending call gets
                // one attempt after registration.
                interceptor.reset();

                break;
            }
        }
    }
}
