/*
 * Hands a finished MediaPlayer back to its SipAudioManager, which stops and releases it; a player
 * set to loop never reaches this callback.
 */
package com.calrevex.one.sip;

import android.media.MediaPlayer;

import com.voipswitch.util.Logger;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
  final SipAudioManager owner;

  MediaCompletionListener(SipAudioManager owner) {
    this.owner = owner;

  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    Logger.debug("SipAudioManager releasing media player on completion");
    owner.releasePlayer(mp);

  }
}
