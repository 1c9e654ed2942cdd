/*
 * Runnable that sets the not-registered icon without querying the account; it is posted on
 * unregistration events.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.R;

class ShowNotRegisteredRunnable implements Runnable {

  final AccountStatusIndicator indicator;
  
  ShowNotRegisteredRunnable(AccountStatusIndicator indicator) {
    this.indicator = indicator;
  }

  @Override
  public void run() {
    indicator.setStatusIcon(R.string.account_not_registered);
  }}
