/*
 * Background thread that rings and vibrates for SipAudioManager until it is told to stop. start
 * sets the running flag and requestStop clears it. run then loops on 100 ms ticks, drives the
 * vibration pattern and restarts the ringtone when the ringer mode returns to normal. On exit it
 * releases its own player, and a null ringtone uri gives a vibration-only ringer.
 */
package com.calrevex.one.sip;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.calrevex.one.VippieApplication;
import com.voipswitch.util.Logger;

class RingingThread extends Thread {
  final SipAudioManager owner;

  private boolean running = false;
  private Uri ringtoneUri = null;
  private boolean vibrate = false;
  private MediaPlayer player = null;

  public RingingThread(SipAudioManager owner, Uri ringtoneUri, boolean vibrate) {
    super();
    this.owner = owner;
    this.ringtoneUri = ringtoneUri;
    this.vibrate = vibrate;
  }

  public synchronized void requestStop() {
    running = false;
  }

  @Override
  public synchronized void start() {
    running = true;
    super.start();
  }

  @Override
  public void run() {
    // If requestStop ran before the thread got going, it exits without playing anything.
    if (!running) return;

    int ringerMode = owner.audioManager.getRingerMode();
    startPlayback();

    // The outer loop resumes ringing after an IllegalStateException ends the inner loop; i starts
    // again at -1, so the vibration pattern starts over.
    while (running) {
      int i = -1;

      try {
        while (running) {
          int newMode = owner.audioManager.getRingerMode();
          try {
            Thread.sleep(100);
            // i advances once per tick and buzzes fall on 0 and 6, while 18 resets it. Buzzes
            // therefore come at ticks 1, 7, 20, 26 and so on, a cycle of 19 ticks or about 1.9 s.
            // In silent mode the counter pauses.
            if (vibrate && newMode != AudioManager.RINGER_MODE_SILENT) {
              i++;
              if (i == 0) {
                // first vibration of the cycle
                owner.vibrator.vibrate(300);
              } else if (i == 6) {
                // second vibration of the cycle
                owner.vibrator.vibrate(300);
              } else if (i == 18) {
                // restart the vibration cycle
                i = -1;
              }
            }
          } catch (InterruptedException e) {
            // An interrupt does not end ringing; only requestStop does.
            e.printStackTrace();
          }

          if (ringerMode != newMode) {
            if (newMode == AudioManager.RINGER_MODE_NORMAL) {
              startPlayback();
            }
            ringerMode = newMode;
          }
        }
      } catch (IllegalStateException e) {
        Logger.info(e);
      }
    }

    stopPlayback();
  }

  private void startPlayback() {
    if (ringtoneUri != null && player == null) {
      int streamType = VippieApplication.getSettings().isRingingOnCallStream() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_RING;
      player = owner.startPlayer(ringtoneUri, streamType, true);
    }
  }

  private void stopPlayback() {
    if (player != null) {
      player.release();
      player = null;
    }
  }

}
