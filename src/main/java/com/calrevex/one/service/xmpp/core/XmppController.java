/*
 * Both methods lock the controller, so concurrent starts connect once, and a start before stop is
 * ignored even when it brings another config; stop only clears the field, so the next start
 * registers its config and connects again.
 */
package com.calrevex.one.service.xmpp.core;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.service.xmpp.XmppService;

/**
 * The XMPP session run by the XmppService between its onCreate and onDestroy: start hands the
 * session config to the app's xmpp service as its observer and connects, once until stop.
 */
public class XmppController {

    private XmppSessionConfig session;

    public synchronized void start(XmppSessionConfig config) {
        if (session == null) {
            session = config;
            XmppService service = VippieApplication.getXmppService();
            service.addObserver(config);
            service.connect();
        }
    }

    public synchronized void stop() {
        session = null;
    }
}
