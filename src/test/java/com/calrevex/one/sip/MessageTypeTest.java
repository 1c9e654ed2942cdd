/*
 * Checks through MessageType.fromSipMessage that an outgoing text, sent as its CallEntry header
 * followed by the text, is classed as a normal message. It also checks that the reply built from
 * that body by extractIncomingSms and then extractSmsBody is classed as a confirmation carrying
 * the entry's own confirmation id.
 */
package com.calrevex.one.sip;

import static org.junit.Assert.assertEquals;

import com.calrevex.one.messages.TextMessage;
import com.voipswitch.data.CallEntry;
import com.voipswitch.sip.SipMessage;
import com.voipswitch.sip.SipUri;

import java.util.Date;

import org.junit.Test;

/** How a SIP MESSAGE body is classified, and the delivery confirmation that answers it. */
public class MessageTypeTest {

    @Test
    public void sentMessageIsNormalAndItsConfirmationCarriesTheSameId() {
        CallEntry entry = TextMessage.createOutgoingMessage("Alice", "int4812", "hello", new Date(), -1, "1700");
        SipUri from = SipUri.parse("\"Alice\" <sip:int4812@sip.example>");
        String body = entry.getHeader() + "hello";
        assertEquals(MessageType.NORMAL_MSG, MessageType.fromSipMessage(new SipMessage("text/plain", from, "m1", body)));
        // extractNumber on the full body must give back only the text after the header, here
        // "hello".
        assertEquals("hello", CallEntry.extractNumber(body));

        String reply = CallEntry.extractSmsBody(CallEntry.extractIncomingSms(body));
        assertEquals(MessageType.CONFIRMATION_MSG, MessageType.fromSipMessage(new SipMessage("text/plain", from, null, reply)));
        assertEquals(entry.getConfirmationId(), CallEntry.extractConfirmId(reply));
        // A body with no confirmation id in it gives an empty string, not null.
        assertEquals("", CallEntry.extractConfirmId("plain text"));
    }
}
