/*
 * Click handler for a row's remove button in edit mode; it passes the message id to the adapter's
 * deleteListener callback.
 */
package com.calrevex.one.features.voicemail;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
  final VoicemailListAdapter adapter;
  final VoicemailMessage item;
  
  RemoveClickListener(final VoicemailListAdapter adapter, final VoicemailMessage item) {
    super();
    this.adapter = adapter;
    this.item= item;
  }
  
  @Override
  public void onClick(final View v) {
    adapter.deleteListener.onNumberSelected(item.id);
  }
}
