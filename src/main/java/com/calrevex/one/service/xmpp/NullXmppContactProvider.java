/*
 * Answers every lookup with nothing: null for contacts and avatars. Each presence query gets a new
 * XmppPresence with presence -1, which getPresenceIcon maps to the gray icon because it is neither
 * 2 nor 4.
 */
package com.calrevex.one.service.xmpp;

import android.graphics.Bitmap;

public class NullXmppContactProvider implements XmppContactProvider {

    @Override
    public XmppContact findContact(String number) {
        return null;
    }

    @Override
    public XmppPresence getContactPresence(XmppContact contact) {
        return new XmppPresence("", -1, "");
    }

    @Override
    public XmppPresence getPresenceByJid(String jid) {
        return new XmppPresence("", -1, "");
    }

    @Override
    public Bitmap getAvatar(String jid) {
        return null;
    }
}
