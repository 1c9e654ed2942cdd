/*
 * Opens FeedbackActivity from the help screen. The intent is built with the activity's appContext
 * field and started through the HelpActivity itself.
 */
package com.calrevex.one.dialer;

import android.content.Intent;
import android.view.View;

class HelpFeedbackClickListener implements View.OnClickListener {

  final HelpActivity activity;

  HelpFeedbackClickListener(HelpActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startActivity(new Intent(activity.appContext, FeedbackActivity.class));
  }
}
