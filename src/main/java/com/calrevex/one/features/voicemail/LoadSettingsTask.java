/*
 * Background task that fetches the voicemail settings from VoicemailService and hands them to the
 * activity. doInBackground stores the result in the settings field, and onTaskSucceeded reads that
 * field on the UI thread after VoicemailTask.finishTask runs.
 */
package com.calrevex.one.features.voicemail;

import android.widget.Toast;

import com.calrevex.one.R;
import com.voipswitch.util.Logger;

class LoadSettingsTask extends VoicemailTask {
  
  private VoicemailSettings settings;
  
  public LoadSettingsTask(final MainVoicemailActivity activity, final String title, final String message) {
    super(activity, title, message);
  }
  
  protected Void loadSettings(final Void...params) {
    settings = VoicemailService.fetchSettings();
    return null;
  }
  
  @Override
  protected void onTaskSucceeded() {
        
    Logger.debug("MainVoicemailActivity retrieved settings : " + settings);
    // Null covers both a failed request and an unparsable response; the user sees a toast and the
    // activity keeps its current settings.
    if (settings == null) {
      Toast.makeText(activity, R.string.voicemail_error_retrieving_settings, Toast.LENGTH_LONG).show();
    }
    else
    {
      activity.setCurrentSettings(settings);
      activity.applySettings(settings);
    }
  }

  @Override
  protected Void doInBackground(final Void... params) {
    return loadSettings(params);
  }

  @Override
  protected boolean isDismissCancelable() {
    return true;
  }
}
