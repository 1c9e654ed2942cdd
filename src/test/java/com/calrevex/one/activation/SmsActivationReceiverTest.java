/*
 * Tests that the activation receiver broadcasts the code from an incoming SMS. sms builds an
 * SMS_RECEIVED intent whose "pdus" extra holds one SMS-DELIVER PDU made by deliverPdu, and pack
 * squeezes the sender and the text into 7-bit septets. codeBroadcasts keeps only the broadcasts
 * with the receiver's ACTION, so the test can check that the first two messages send nothing and
 * the third sends exactly one code.
 */
package com.calrevex.one.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** The activation code taken from an incoming SMS and handed to the registration screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsActivationReceiverTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void codeOfAnActivationSmsIsBroadcast() {
        SmsActivationReceiver receiver = new SmsActivationReceiver();

        // Neither of these first two messages may lead to a code broadcast.
        receiver.onReceive(context, sms("Friend", "Your code is 4821"));
        receiver.onReceive(context, sms("NumberOne", "Welcome, no code here 12345"));
        assertTrue(codeBroadcasts().isEmpty());

        receiver.onReceive(context, sms("NumberOne", "Your code is 4821"));
        List<Intent> sent = codeBroadcasts();
        assertEquals(1, sent.size());
        assertEquals("4821", sent.get(0).getStringExtra(SmsActivationReceiver.EXTRA_CODE));
    }

    /**
     * From all broadcasts the application has recorded, only those with
     * SmsActivationReceiver.ACTION are kept.
     */
    private List<Intent> codeBroadcasts() {
        List<Intent> intents = Shadows.shadowOf(context).getBroadcastIntents();
        intents.removeIf(intent -> !SmsActivationReceiver.ACTION.equals(intent.getAction()));
        return intents;
    }

    public static Intent sms(String sender, String text) {
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] { deliverPdu(sender, text) });
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender, text in the 7-bit alphabet. */
    private static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                           // no service centre
        pdu.write(0x04);                           // SMS-DELIVER
        // The address length counts semi-octets, rounded up from 7 bits per character. For
        // "NumberOne": 9 × 7 = 63 bits, and (63 + 3) / 4 = 16 semi-octets, which is the 8 octets
        // that pack returns.
        pdu.write((sender.length() * 7 + 3) / 4);  // address length in semi-octets
        pdu.write(0xD0);                           // alphanumeric address
        byte[] address = pack(sender);
        pdu.write(address, 0, address.length);
        pdu.write(0x00);                           // protocol id
        pdu.write(0x00);                           // 7-bit alphabet
        // Seven fixed octets fill the timestamp field.
        byte[] timestamp = { 0x52, 0x21, 0x51, 0x01, 0x00, 0x00, 0x00 };
        pdu.write(timestamp, 0, timestamp.length);
        // The user data length counts septets, not octets. "Your code is 4821" gives 17 here, even
        // though it packs into 15 octets.
        pdu.write(text.length());
        byte[] body = pack(text);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    /** Letters, digits, space and comma have the same codes in the GSM 7-bit alphabet as in ASCII. */
    private static byte[] pack(String text) {
        // The buffer has ceil(n × 7 / 8) octets; for 17 characters that is (119 + 7) / 8 = 15.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int septet = text.charAt(i);
            // Septet i starts at bit 7i. Its low bits go into octet bit/8, shifted up by bit % 8,
            // and the byte cast drops whatever overflows.
            int bit = i * 7;
            packed[bit / 8] |= (byte) (septet << (bit % 8));
            // When bit % 8 is 2 or more, the septet runs past its octet, and the remaining high
            // bits go into the next octet. For i = 1, bit 7 puts one bit in octet 0 and septet >>
            // 1 in octet 1; at bit % 8 == 1 all seven bits still fit.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (septet >> (8 - bit % 8));
            }
        }
        return packed;
    }
}
