/*
 * On each toggle change, it fetches voicemails and then applies the form's settings with the mode
 * forced to the new checked state. This updates the stored flags and the panel's visibility.
 */
package com.calrevex.one.features.voicemail;

import android.widget.CompoundButton;

class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final MainVoicemailActivity activity;

    ToggleCheckedListener(MainVoicemailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.refreshVoicemails();
        VoicemailSettings voicemailSettings = activity.collectSettings();
        voicemailSettings.mode = isChecked ? "0" : "-1";
        activity.applySettings(voicemailSettings);
    }
}
