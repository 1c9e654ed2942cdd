/*
 * Reject handler for the video offer dialog; it only dismisses the dialog and does nothing to the
 * call.
 */
package com.calrevex.one.dialer;

import android.view.View;

class VideoRejectClickListener implements View.OnClickListener {

  final RemoteVideoOfferDialog dialog;

  VideoRejectClickListener(RemoteVideoOfferDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismissDialog();
  }

}
