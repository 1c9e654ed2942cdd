/*
 * Checks XmppUri parsing of a quoted display name with an angle-bracketed xmpp address, including
 * that null input gives null. It then writes an XmppContact to a Parcel, rewinds it, recreates the
 * contact through CREATOR, and expects an equal contact that keeps its display name and status.
 */
package com.calrevex.one.service.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** XMPP addresses parsed from text, and contacts carried through a Parcel as Intent extras carry them. */
@RunWith(RobolectricTestRunner.class)
public class XmppContactTest {

    @Test
    public void parsedContactSurvivesAParcelAndIsKnownByItsAddress() {
        assertNull(XmppUri.parse(null));
        XmppUri uri = XmppUri.parse("\"Alice\" <xmpp:alice@chat.example>");
        assertEquals("xmpp", uri.getScheme());
        assertEquals("alice", uri.getUser());
        assertEquals("alice@chat.example", uri.getAddress());
        assertEquals("Alice", uri.getDisplayName());
        // The part after '/' is dropped by getBareAddress, leaving only user@host.
        assertEquals("bob@chat.example", XmppUri.parse("bob@chat.example/phone").getBareAddress());

        XmppContact contact = new XmppContact(7, uri, "Alice", "away");
        Parcel parcel = Parcel.obtain();
        contact.writeToParcel(parcel, 0);
        // Rewinding to position 0 makes createFromParcel read from the first written byte; without
        // it, reading would start past the data.
        parcel.setDataPosition(0);
        XmppContact copy = (XmppContact) XmppContact.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(contact, copy);
        assertEquals("Alice", copy.getUri().getDisplayName());
        assertEquals("away", copy.getStatus());
        // A contact with another address is unequal to the first one even though it has the same
        // name.
        assertNotEquals(contact, new XmppContact(XmppUri.parse("bob@chat.example"), "Alice"));
    }
}
