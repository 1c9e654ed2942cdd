/*
 * Checks PhoneNumberChecks.shouldDialNatively on samples: an emergency number and codes that start
 * with * or # and end with # go to the phone's dialer, while an ordinary international number, a
 * code with no closing # and null stay in the app.
 */
package com.calrevex.one.dialer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which dialed numbers leave the app for the phone's own dialer. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberChecksTest {

    @Test
    public void emergencyNumbersAndServiceCodesDialNatively() {
        assertTrue(PhoneNumberChecks.shouldDialNatively("112"));
        assertTrue(PhoneNumberChecks.shouldDialNatively("*100#"));
        assertTrue(PhoneNumberChecks.shouldDialNatively("#31#"));
        assertFalse(PhoneNumberChecks.shouldDialNatively("+48 600 100 200"));
        assertFalse(PhoneNumberChecks.shouldDialNatively("*100"));
        assertFalse(PhoneNumberChecks.shouldDialNatively(null));
    }
}
