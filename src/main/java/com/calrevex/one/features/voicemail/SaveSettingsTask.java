/*
 * Background task that uploads edited voicemail settings and then closes the activity.
 * doInBackground records in saved whether the upload succeeded. onTaskSucceeded shows an error
 * toast on failure, but it still applies the settings to the activity and finishes it.
 */
package com.calrevex.one.features.voicemail;

import android.widget.Toast;

import com.calrevex.one.R;

class SaveSettingsTask extends VoicemailTask {

  private boolean saved;
  private VoicemailSettings settings;
  
  public SaveSettingsTask(final MainVoicemailActivity activity, final VoicemailSettings settings, final String title,
      final String message) {
    super(activity, title, message);
    this.settings = settings;
  }
  
  protected Void saveSettings(final Void...params) {
    saved = VoicemailService.uploadSettings(settings);
    return null;
  }
  
  @Override
  protected void onTaskSucceeded() {
    if (!saved) {
      Toast.makeText(activity, R.string.voicemail_error_saving_settings, Toast.LENGTH_LONG).show();
    }
    activity.applyEnabledState(settings);
    activity.setCurrentSettings(settings);
    activity.finish();
  }

  @Override
  protected boolean isDismissCancelable() {
    return true;
  }

  @Override
  protected void onCancelled() {
    // Cancelling, for example by dismissing the progress dialog, also closes the activity before
    // the base class runs its cleanup.
    activity.finish();
    super.onCancelled();
  }

  @Override
  protected Void doInBackground(final Void... params) {
    return saveSettings(params);
  }
}
