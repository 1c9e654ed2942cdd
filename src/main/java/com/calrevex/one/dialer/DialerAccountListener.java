/*
 * Forwards SIP account events to DialerActivity2 hooks. Started goes to onSipStarted, unregistered
 * to onSipStopped, registered to onSipStatusChanged, and errors to onAccountError with the error
 * code, status and text. Stopped and changed events are ignored.
 */
package com.calrevex.one.dialer;

import com.voipswitch.sip.SipAccount2;
import com.voipswitch.sip.SipAccountListener;

class DialerAccountListener implements SipAccountListener {

  final DialerActivity2 activity;

  DialerAccountListener(DialerActivity2 activity) {
    this.activity = activity;
  }

  @Override
  public void onAccountStarted(SipAccount2 account) {
    activity.onSipStarted();
  }

  @Override
  public void onAccountStopped(SipAccount2 account) {
  }

  @Override
  public void onAccountUnregistered(SipAccount2 account) {
    activity.onSipStopped();
  }

  @Override
  public void onAccountRegistered(SipAccount2 account) {
    activity.onSipStatusChanged();
  }

  @Override
  public void onAccountError(SipAccount2 account, int error, int status, String statusText) {
    activity.onAccountError(error, status, statusText);
  }

  @Override
  public void onAccountChanged(SipAccount2 account) {
  }

}
