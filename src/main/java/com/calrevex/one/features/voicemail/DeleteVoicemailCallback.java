/*
 * Deletes a voicemail by its id string: it parses the id as an int, asks the SIP voicemail manager
 * to delete it, removes it from MainVoicemailActivity's record and refreshes the list.
 */
package com.calrevex.one.features.voicemail;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.VoicemailManager;
import com.voipswitch.util.Logger;

class DeleteVoicemailCallback implements VoicemailCallback {
  final VoicemailList list;
  
  
  DeleteVoicemailCallback(final VoicemailList list) {
    this.list = list;
  }
  
  @Override
  public void onNumberSelected(final String number) {
    final VoicemailManager api = VippieApplication.getSipManager().getVoicemailManager();
    try {
      int id = Integer.parseInt(number);
      api.deleteVoicemail(id);
      MainVoicemailActivity.removeVoicemail(number);
      list.refreshList();
    } catch (final Exception ex) {
      Logger.error("Error deleting voicemail ", ex);
    }
  }
}
