/*
 * Declares lookups of contacts, presence and avatars. NullXmppContactProvider answers all of them
 * with empty results.
 */
package com.calrevex.one.service.xmpp;

import android.graphics.Bitmap;

public interface XmppContactProvider {
    XmppContact findContact(String number);

    XmppPresence getContactPresence(XmppContact contact);

    XmppPresence getPresenceByJid(String jid);

    Bitmap getAvatar(String jid);
}
