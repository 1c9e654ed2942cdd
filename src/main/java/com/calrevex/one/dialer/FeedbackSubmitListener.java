/*
 * Click listener that calls FeedbackActivity.sendFeedback for any view it is attached to,
 * whichever view was clicked.
 */
package com.calrevex.one.dialer;

import android.view.View;

/**
 * Triggers feedback send procedure.
 */
class FeedbackSubmitListener implements View.OnClickListener {

  final FeedbackActivity activity;

  FeedbackSubmitListener(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.sendFeedback();
  }
}
