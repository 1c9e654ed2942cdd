/*
 * Creating an instance adds its no-op RegistrarXmppListener to the application's XMPP connection.
 * Each later register() call passes that same listener to addListener again.
 */
package com.calrevex.one.messages;

import com.calrevex.one.VippieApplication;

/*
 * Registers an XMPP listener when created
 */
public class XmppListenerRegistrar {
	
	private final RegistrarXmppListener listener;
	
	public XmppListenerRegistrar() {
		this.listener = new RegistrarXmppListener(this);
		register();
	}	

	public void register() {		 
		VippieApplication.getXmppConnection().addListener(listener);
	}
}
