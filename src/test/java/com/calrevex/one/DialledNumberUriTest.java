/*
 * Checks resolveUriForCall. With the flag true, a full international number such as 48111222333
 * gets an int prefix, while a short one such as 750 keeps its user part. With the flag false, the
 * number stays exactly as dialled.
 */
package com.calrevex.one;

import static org.junit.Assert.assertEquals;

import com.voipswitch.sip.SipUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18: how the app turns a dialled number into the SIP URI it calls. */
@RunWith(RobolectricTestRunner.class)
public class DialledNumberUriTest {

    @Test
    public void aNumberIsCalledAsAnIntNumberWhenSimSettingsCountAndVoicemailStaysAsDialled() {
        assertEquals("int48111222333", VippieApplication.resolveUriForCall(SipUri.create("48111222333", "", "", ""), true).getUser());
        assertEquals("48111222333", VippieApplication.resolveUriForCall(SipUri.create("48111222333", "", "", ""), false).getUser());
        assertEquals("750", VippieApplication.resolveUriForCall(SipUri.create("750", "", "", ""), true).getUser());
    }
}
