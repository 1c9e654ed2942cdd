/*
 * Status dialog that offers the user a video upgrade for a call. The constructor sets the title
 * text and inflates the offer layout. Accept starts the proximity lock on the hosting
 * NewCallingActivity and then closes the dialog; reject only closes it.
 */
package com.calrevex.one.dialer;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.calrevex.one.ui.StatusDialog;
import com.voipswitch.sip.SipCall;

public class RemoteVideoOfferDialog extends StatusDialog {

  Activity activity;
  SipCall call;

  public RemoteVideoOfferDialog(Activity activity, SipCall call) {
    super(activity);
    this.activity = activity;
    this.call = call;
    initViews();
  }

  /**
   * Accept is wired through createCloseListener and reject through isDialogActive. Both listeners
   * keep this dialog so they can reach its activity and dismiss it.
   */
  private void initViews() {
    setStatusTextResource(R.string.remote_video_offer_title_text);

    View view = inflateLayout(R.layout.new_calling_video_offer_dialog);
    ImageButton acceptVideoButton = (ImageButton) view.findViewById(R.id.remote_video_offer_video_accept);
    acceptVideoButton.setOnClickListener(createCloseListener());
    ImageButton rejectVideoButton = (ImageButton) view.findViewById(R.id.remote_video_offer_video_reject);
    rejectVideoButton.setOnClickListener(isDialogActive());
    ImageView avatar = (ImageView) view.findViewById(R.id.remote_video_offer_call_avatar);
  }

  private View.OnClickListener createCloseListener() {
    return new VideoAcceptClickListener(this);
  }

  private View.OnClickListener isDialogActive() {
    return new VideoRejectClickListener(this);
  }

}
