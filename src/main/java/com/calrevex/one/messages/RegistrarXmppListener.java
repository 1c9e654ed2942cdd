/*
 * No-op XMPP listener that holds a reference back to the registrar that created it.
 */
package com.calrevex.one.messages;

import com.calrevex.one.service.xmpp.NoopXmppListener;

class RegistrarXmppListener extends NoopXmppListener {

	final XmppListenerRegistrar registrar;
	
	RegistrarXmppListener(XmppListenerRegistrar registrar) {
		this.registrar = registrar;
	}
}
