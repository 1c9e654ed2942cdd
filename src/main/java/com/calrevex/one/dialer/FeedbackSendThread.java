package com.calrevex.one.dialer;

class FeedbackSendThread extends Thread {

  final FeedbackActivity activity;
  final String message;

  FeedbackSendThread(FeedbackActivity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void run() {
    // updateCharacterCount (the error toast) runs only when registerEmail fails. sendFeedbackEmail
    // runs either way.
    if (!activity.registerEmail(message))
      activity.updateCharacterCount();
    activity.sendFeedbackEmail();
  }

}
