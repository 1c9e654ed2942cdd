/*
 * Dialog click listener for FeedbackActivity whose click performs no action of its own.
 */
package com.calrevex.one.dialer;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

  final FeedbackActivity activity;

  DialogCancelListener(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // NOP
  }

}
