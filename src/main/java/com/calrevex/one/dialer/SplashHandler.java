/*
 * Handler for SplashActivity: message code 0 launches the main activity, and any other code goes
 * to the default Handler handling.
 */
package com.calrevex.one.dialer;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {

  final SplashActivity activity;

  SplashHandler(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        activity.launchMainActivity();
        break;
      default:
        super.handleMessage(msg);
    }
  }
}
