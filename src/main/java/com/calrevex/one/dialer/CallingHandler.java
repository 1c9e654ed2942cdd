/*
 * Message handler for NewCallingActivity that ignores messages once the activity is finishing; it
 * handles no message codes.
 */
package com.calrevex.one.dialer;

import android.os.Handler;
import android.os.Message;

class CallingHandler extends Handler {

  final NewCallingActivity activity;

  CallingHandler(NewCallingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    if (activity.isFinishing()) {
      return;
    }
    switch (msg.what) {
      // NOP
    }
  }
}
