/*
 * Feeds raw voicemail-list text to VoicemailXmlParser and checks two things through
 * parseVoicemailXml's boolean and getVoicemails: each voicemail_message element becomes one
 * VoicemailMessage with its fields copied, and empty or truncated input yields false and no
 * messages.
 */
package com.calrevex.one.features.voicemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The voicemail list the server sends in a SIP message body, read into messages. */
@RunWith(RobolectricTestRunner.class)
public class VoicemailXmlParserTest {

    @Test
    public void messageBodyFromTheListTagOnGivesOneMessagePerVoicemail() {
        // The body mixes CRLF and LF line breaks, ends with blank lines and holds a bare
        // ampersand, so the parser must accept it as it arrives rather than as strict XML. The
        // second entry has no message_start element at all.
        String body = "<voicemail_messages>\r\n"
                + "  <voicemail_message>\n"
                + "    <id>17</id>\n"
                + "    <caller_ani>48123456</caller_ani>\n"
                + "    <display_name>Tom & Jerry</display_name>\n"
                + "    <message_type>1</message_type>\n"
                + "    <message_start>2014-01-02 10:00:00</message_start>\n"
                + "    <duration>35</duration>\n"
                + "  </voicemail_message>\n"
                + "  <voicemail_message><id>18</id><caller_ani>4899</caller_ani><display_name></display_name>"
                + "<message_type>0</message_type><duration>7</duration></voicemail_message>\n"
                + "</voicemail_messages>\r\n\r\n";
        VoicemailXmlParser parser = new VoicemailXmlParser();

        assertTrue(parser.parseVoicemailXml(body));

        assertEquals(2, parser.getVoicemails().size());
        // The cast shows that the list from getVoicemails holds VoicemailMessage objects.
        VoicemailMessage first = (VoicemailMessage) parser.getVoicemails().get(0);
        assertEquals("17", first.id);
        assertEquals("48123456", first.callerAni);
        assertEquals("Tom & Jerry", first.displayName);
        assertEquals(1, first.type);
        assertEquals("2014-01-02 10:00:00", first.date);
        assertEquals(35, first.duration);
        VoicemailMessage second = (VoicemailMessage) parser.getVoicemails().get(1);
        assertEquals("18", second.id);
        assertEquals("", second.displayName);
        // A missing message_start element gives an empty date, not null.
        assertEquals("", second.date);
        assertEquals(7, second.duration);
    }

    @Test
    public void emptyOrBrokenTextParsesNothing() {
        VoicemailXmlParser parser = new VoicemailXmlParser();

        assertFalse(parser.parseVoicemailXml(""));
        // Text that stops inside an unclosed list also returns false, and neither failure leaves a
        // partial message behind.
        assertFalse(parser.parseVoicemailXml("<voicemail_messages><voicemail_message><id>1</id>"));
        assertEquals(0, parser.getVoicemails().size());
    }
}
