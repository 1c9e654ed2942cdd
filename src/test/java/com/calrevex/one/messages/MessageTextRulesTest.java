/*
 * Checks the plain text rules the chat uses: adding and stripping the sip scheme on an address,
 * and doubling tildes for sending.
 */
package com.calrevex.one.messages;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules the chat applies to an address and a message text before it is sent. */
public class MessageTextRulesTest {

    @Test
    public void chatAddressGetsItsSchemeOnceAndLosesItForTheContactLookup() {
        assertEquals("sip:alice@host", SipAddressUtils.addScheme("sip", "alice@host"));
        // An address that already has the scheme comes back unchanged instead of getting a second
        // one.
        assertEquals("sip:alice@host", SipAddressUtils.addScheme("sip", "sip:alice@host"));
        assertEquals("alice@host", SipAddressUtils.stripSipScheme("sip:alice@host"));
    }

    @Test
    public void tildesAreDoubledOnSendingAndRestoredOnShowing() {
        String sent = TildeEscaper.escape("a~b~~c");
        // Every tilde is doubled, so one becomes two and two become four; unescape halves them
        // again.
        assertEquals("a~~b~~~~c", sent);
        assertEquals("a~b~~c", TildeEscaper.unescape(sent));
    }
}
