/*
 * Implements XmppListener, which declares no methods, so the class needs no members.
 */
package com.calrevex.one.service.xmpp;

public class NoopXmppListener implements XmppListener {
}
