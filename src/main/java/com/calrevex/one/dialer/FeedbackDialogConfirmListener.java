/*
 * When a dialog button is pressed, reads the current text of the given EditText and passes it to
 * FeedbackActivity.submitFeedback. It does not check which button was pressed.
 */
package com.calrevex.one.dialer;

import android.content.DialogInterface;
import android.widget.EditText;

class FeedbackDialogConfirmListener implements DialogInterface.OnClickListener {

  final FeedbackActivity activity;
  final EditText input;

  FeedbackDialogConfirmListener(FeedbackActivity activity, EditText input) {
    this.activity = activity;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String to = input.getText().toString();
    activity.submitFeedback(to);
  }

}
