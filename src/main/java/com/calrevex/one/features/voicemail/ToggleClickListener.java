/*
 * A click flips the adapter between normal and edit mode and copies the new state into the list's
 * deleteMode flag; it does nothing while the list has no adapter.
 */
package com.calrevex.one.features.voicemail;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
  final VoicemailList list;
  
  ToggleClickListener(final VoicemailList list) {
    super();
    this.list = list;
  }
  
  @Override
  public void onClick(final View v) {
    if (list.adapter != null) {
      list.adapter.setEditMode(!list.adapter.isEditMode());
      list.deleteMode = list.adapter.isEditMode();
    }
  }
}
