/*
 * Declares the XMPP client operations: adding observers and listeners, setting an account,
 * connecting and changing contacts. Only the contact changes may throw XmppException, and
 * NullXmppService implements every method as a no-op.
 */
package com.calrevex.one.service.xmpp;

public interface XmppService {

	public void addObserver(XmppObserver observer);

	public void addListener(XmppListener listener);

	public void removeListener(XmppListener listener);

	public void setAccount(XmppAccount account);

	public void connect();

	public void addContact(XmppContact contact) throws XmppException;

	public void updateContact(XmppContact contact) throws XmppException;

	public void removeContact(XmppContact contact) throws XmppException;

	public XmppContactProvider getContactProvider();
}
