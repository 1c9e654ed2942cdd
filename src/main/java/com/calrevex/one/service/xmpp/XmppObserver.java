/*
 * Declares no methods. XmppService.addObserver accepts instances of it.
 */
package com.calrevex.one.service.xmpp;

public interface XmppObserver {
}
