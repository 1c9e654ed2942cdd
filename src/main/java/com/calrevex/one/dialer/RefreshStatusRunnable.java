/*
 * Runnable posted by AccountStatusIndicator that recomputes the status icon from the account's
 * current state when it runs.
 */
package com.calrevex.one.dialer;

class RefreshStatusRunnable implements Runnable {

  final AccountStatusIndicator indicator;
  
  RefreshStatusRunnable(AccountStatusIndicator indicator) {
    this.indicator = indicator;
  }

  @Override
  public void run() {
    indicator.updateStatus();
  }

    
}
