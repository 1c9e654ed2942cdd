/*
 * XMPP listener that keeps every no-op callback of NoopXmppListener and only stores the dialer
 * activity.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.service.xmpp.NoopXmppListener;

class XmppBaseHandler extends NoopXmppListener {

  final DialerActivity activity;

  XmppBaseHandler(DialerActivity activity) {
    this.activity = activity;
  }
}
