package com.calrevex.one.service.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** XMPP addresses parsed from text and carried through a Parcel, as Intent extras carry them. */
@RunWith(RobolectricTestRunner.class)
public class XmppUriTest {

    @Test
    public void parsedAddressKeepsItsPartsThroughAParcel() {
        assertNull(XmppUri.parse(null));
        XmppUri uri = XmppUri.parse("\"Alice\" <xmpp:alice@chat.example>");
        assertEquals("xmpp", uri.getScheme());
        assertEquals("alice", uri.getUser());
        assertEquals("alice@chat.example", uri.getAddress());
        assertEquals("Alice", uri.getDisplayName());

        Parcel parcel = Parcel.obtain();
        uri.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Object copy = XmppUri.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertTrue(copy instanceof XmppUri);
        assertEquals("alice@chat.example", ((XmppUri) copy).getAddress());
        assertEquals("Alice", ((XmppUri) copy).getDisplayName());
    }
}
