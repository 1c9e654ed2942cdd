/*
 * Base handler for the help screen's outside links: subclasses fix the string resource, which is
 * read at click time and opened with an ACTION_VIEW intent, so any app that handles the link may
 * show it.
 */
package com.calrevex.one.dialer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens one of the help screen's links, named by a string resource, in the browser.
 */
class HelpLinkClickListener implements View.OnClickListener {

  final HelpActivity activity;
  private final int linkResId;

  HelpLinkClickListener(HelpActivity activity, int linkResId) {
    this.activity = activity;
    this.linkResId = linkResId;
  }

  @Override
  public void onClick(View v) {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(linkResId))));
  }
}
