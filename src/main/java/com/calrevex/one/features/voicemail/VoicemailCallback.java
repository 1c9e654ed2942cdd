/*
 * Callback that receives the id of a voicemail chosen from a list.
 */
package com.calrevex.one.features.voicemail;

public interface VoicemailCallback {
    void onNumberSelected(String voicemailID);
}
