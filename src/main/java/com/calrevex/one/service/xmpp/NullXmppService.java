/*
 * Provides an XmppService whose mutating methods all ignore their arguments. getContactProvider
 * always returns the same NullXmppContactProvider, so callers of that method always get a non-null
 * provider.
 */
package com.calrevex.one.service.xmpp;

public class NullXmppService implements XmppService {

    /**
     * Created once when the class loads and handed out by getInstance. The class keeps its default
     * public constructor, so other instances can still be created.
     */
    private static final XmppService INSTANCE = new NullXmppService();

    private static final XmppAccount EMPTY_ACCOUNT = new XmppAccount();

    private static final XmppContactProvider EMPTY_PROVIDER = new NullXmppContactProvider();

    public static XmppService getInstance() {
        return INSTANCE;
    }

    @Override
    public void addObserver(XmppObserver xmppObserver) {
    }

    @Override
    public void addListener(XmppListener xmppListener) {
    }

    @Override
    public void removeListener(XmppListener xmppListener) {
    }

    @Override
    public void setAccount(XmppAccount account) {
    }

    @Override
    public void connect() {
    }

    @Override
    public void addContact(XmppContact xmppContact) {
    }

    @Override
    public void updateContact(XmppContact xmppContact) {
    }

    @Override
    public void removeContact(XmppContact xmppContact) {
    }

    @Override
    public XmppContactProvider getContactProvider() {
        return EMPTY_PROVIDER;
    }
}
