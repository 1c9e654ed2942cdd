/*
 * Keeps a DialerActivity for XMPP state events and declares no methods besides its constructor.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.service.xmpp.XmppStateListener;

class XmppEventHandler implements XmppStateListener {

  final DialerActivity activity;

  XmppEventHandler(DialerActivity activity) {
    this.activity = activity;
  }

}
