/*
 * Turns SIP account callbacks into icon updates on an AccountStatusIndicator. Only the
 * unregistered, registered and error events act, and each of them does nothing while the indicator
 * has no view.
 */
package com.calrevex.one.dialer;

import com.voipswitch.sip.SipAccount2;
import com.voipswitch.sip.SipAccountListener;

class AccountStatusListener implements SipAccountListener {

  final AccountStatusIndicator indicator;
  
  AccountStatusListener(AccountStatusIndicator indicator) {
    this.indicator = indicator;
  }

  @Override
  public void onAccountStarted(SipAccount2 account) {
    
  }

  @Override
  public void onAccountStopped(SipAccount2 account) {
    
  }

  @Override
  public void onAccountUnregistered(SipAccount2 account) {
    // Unregistration forces the not-registered icon without querying the account.
    if (this.indicator.statusView != null) {
      this.indicator.postNotRegistered(); 
    }
  }

  @Override
  public void onAccountRegistered(SipAccount2 account) {
    if (this.indicator.statusView != null) { 
      this.indicator.postUpdateStatus(); 
    }
  }

  /**
   * An error re-reads the account state instead of forcing a particular icon.
   */
  @Override
  public void onAccountError(SipAccount2 account, int error, int scode, String message) {
    if (this.indicator.statusView != null) { 
      this.indicator.postUpdateStatus(); 
    }
  }

  @Override
  public void onAccountChanged(SipAccount2 account) {
    
  }

}
