/*
 * Accept handler for the video offer. It requires the dialog's activity to be a
 * NewCallingActivity, starts that activity's proximity lock, then dismisses the dialog.
 */
package com.calrevex.one.dialer;

import android.view.View;

class VideoAcceptClickListener implements View.OnClickListener {

  final RemoteVideoOfferDialog dialog;

  VideoAcceptClickListener(RemoteVideoOfferDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    ((NewCallingActivity)dialog.activity).initProximityLock();
    dialog.dismissDialog();
  }

}
