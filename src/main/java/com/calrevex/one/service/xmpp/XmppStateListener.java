/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.calrevex.one.service.xmpp;

public interface XmppStateListener {
}
