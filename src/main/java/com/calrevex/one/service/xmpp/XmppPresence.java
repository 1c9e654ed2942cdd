/*
 * Holds one presence report: the full jid, its bare form with any resource removed, a numeric
 * presence value and a status text. The static getPresenceIcon maps a presence value to a
 * drawable.
 */
package com.calrevex.one.service.xmpp;

import com.calrevex.one.R;

public class XmppPresence {

    private String jid;

    private String bareJid;

    private int presence;

    private String status;

    public XmppPresence(String jid, int presence, String status) {
        this.jid = jid;
        this.bareJid = stripResource(jid);
        this.presence = presence;
        this.status = status;
    }

    /**
     * Cuts at the last '/', so a@b/r becomes a@b, and a jid without '/' is kept whole. A null jid
     * throws NullPointerException from the constructor.
     */
    private String stripResource(String jid) {
        int i = jid.lastIndexOf('/');
        return i >= 0 ? jid.substring(0, i) : jid;
    }

    public int getPresence() {
        return presence;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return String.format("jid: %s presence: %d status: %s", jid, presence, status);
    }

    public static int getPresenceIcon(int key) {

        int icon;

        // Only 2 and 4 give the green icon. Every other value gives gray, including the -1 used by
        // NullXmppContactProvider.
        switch (key) {
            case 2:
            case 4:
                icon = R.drawable.ic_status_green;
                break;

            default:
                icon = R.drawable.ic_status_gray;
        }

        return icon;
    }
}
