/*
 * Opens the FAQ inside the app by building an intent for SimpleWebView, attaching the
 * help_faq_link string through SimpleWebView.putUriExtra, and starting it from the help activity.
 */
package com.calrevex.one.dialer;

import android.content.Intent;
import android.view.View;

import com.calrevex.one.R;

/**
 * Shows the FAQ page in the app's web view.
 */
class FaqClickListener implements View.OnClickListener {

  final HelpActivity activity;

  FaqClickListener(HelpActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, SimpleWebView.class);
    SimpleWebView.putUriExtra(intent, activity.getString(R.string.help_faq_link));
    activity.startActivity(intent);
  }
}
