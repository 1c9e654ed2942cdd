/*
 * Click handler for a voicemail row's call button; a click passes the row message's id and the
 * stored context to VoicemailList.callVoicemail, and the adapter reference is kept but not read.
 */
package com.calrevex.one.features.voicemail;

import android.content.Context;
import android.view.View;

class CallClickListener implements View.OnClickListener {
  final VoicemailListAdapter adapter;
  final Context context;
  final VoicemailMessage item;
  
  CallClickListener(final VoicemailListAdapter adapter, final Context context, final VoicemailMessage item) {
    super();
    this.adapter = adapter;
    this.context = context;
    this.item = item;
  }
  
  @Override
  public void onClick(final View v) {
    VoicemailList.callVoicemail(context, item.id);

  }
}
