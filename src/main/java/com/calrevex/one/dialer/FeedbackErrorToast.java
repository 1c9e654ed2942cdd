/*
 * Runnable that shows the feedback error message as a long toast, using the activity's context
 * field. It touches the UI, so it must run on the main thread.
 */
package com.calrevex.one.dialer;

import android.widget.Toast;

import com.calrevex.one.R;

class FeedbackErrorToast implements Runnable {

  final FeedbackActivity activity;

  FeedbackErrorToast(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Toast.makeText(activity.context, activity.getString(R.string.feedback_email_sent_error), Toast.LENGTH_LONG).show();
  }


}
