/*
 * Declares no methods. NoopXmppListener implements it and XmppService accepts it.
 */
package com.calrevex.one.service.xmpp;

public interface XmppListener {
}
