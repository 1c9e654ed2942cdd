/*
 * Checks how C2dmBaseReceiver handles push-service REGISTRATION answers and how
 * PushSettings.register depends on the enabled flag. The nested PushReceiver routes onReceive
 * straight into handleIntent and records what the callbacks get, so the test can compare callback
 * values with what PushSettings stored. The answers run in sequence on one receiver: an id is
 * stored, an error clears it and doubles the back-off, and an unregistered answer clears an id set
 * by hand.
 */
package com.calrevex.one.push.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The push registration answers and how they change the stored registration id and back-off. */
@RunWith(RobolectricTestRunner.class)
public class C2dmRegistrationTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void registrationAnswersStoreOrClearTheIdAndDoubleTheBackoff() {
        PushReceiver receiver = new PushReceiver();

        receiver.onReceive(context, registration("registration_id", "reg-1"));
        // The id is both stored in the settings and passed to onRegistered.
        assertEquals("reg-1", PushSettings.getRegistrationId(context));
        assertEquals("reg-1", receiver.registered);

        // Read just before the error, so the doubling is measured against whatever value the
        // earlier steps left.
        long backoff = PushSettings.getBackoff(context);
        receiver.onReceive(context, registration("error", "SERVICE_NOT_AVAILABLE"));
        // An error answer empties the stored id and passes its code to onError.
        assertEquals("", PushSettings.getRegistrationId(context));
        assertEquals(backoff * 2, PushSettings.getBackoff(context));
        assertEquals("SERVICE_NOT_AVAILABLE", receiver.error);

        // Set by hand, so the unregistered answer has an id to clear.
        PushSettings.setRegistrationId(context, "reg-2");
        receiver.onReceive(context, registration("unregistered", "true"));
        assertEquals("", PushSettings.getRegistrationId(context));
    }

    @Test
    public void registerAsksThePushServiceOnlyWhileEnabled() {
        // While disabled, register starts no service at all.
        PushSettings.setEnabled(context, false);
        PushSettings.register(context, "sender");
        assertNull(Shadows.shadowOf(context).getNextStartedService());

        PushSettings.setEnabled(context, true);
        PushSettings.register(context, "sender");
        // While enabled, register starts a service with the REGISTER action and the given sender.
        Intent request = Shadows.shadowOf(context).getNextStartedService();
        assertNotNull(request);
        assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
        assertEquals("sender", request.getStringExtra("sender"));
    }

    private static Intent registration(String extra, String value) {
        return new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra(extra, value);
    }

    /**
     * Fixes the sender and records the id from onRegistered and the code from onError; incoming
     * messages are ignored.
     */
    private static class PushReceiver extends C2dmBaseReceiver {
        String registered;
        String error;

        PushReceiver() {
            super("sender");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls handleIntent directly, so the test can hand intents in without a broadcast.
            handleIntent(context, intent);
        }

        @Override
        protected void onMessage(Context context, Intent intent) {
        }

        @Override
        public void onError(Context context, String errorId) {
            error = errorId;
        }

        @Override
        public void onRegistered(Context context, String registrationId) {
            registered = registrationId;
        }
    }
}
