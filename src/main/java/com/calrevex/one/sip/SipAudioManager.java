/*
 * Plays the call-related sounds for the SIP stack: looping ringtones and vibration through
 * RingingThread, a dial tone or hold music through one shared MediaPlayer, and one-shot message
 * alerts through Ringtone. It also controls volume, speakerphone and audio mode. Incoming ringing
 * and outgoing vibration each keep at most one RingingThread, created on start and dropped after
 * requestStop. Those threads call back into startPlayer and use this manager's AudioManager and
 * Vibrator. Call flags go to the remote SIP service obtained from SipManager.
 */
package com.calrevex.one.sip;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.service.IRemoteSipService;
import com.voipswitch.sip.BaseAudioManager;
import com.voipswitch.sip.SipAccount2;
import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

public class SipAudioManager extends BaseAudioManager {
  protected AudioManager audioManager;
  /**
   * Shared by the dial tone and hold music: both only create a player when this is null, so while
   * one plays, starting the other does nothing.
   */
  protected MediaPlayer mediaPlayer;
  /**
   * Non-null while an incoming ring is active; startRinging does nothing until stopRinging clears
   * it.
   */
  protected RingingThread incomingRinger;
  /**
   * Vibration-only ringer for outgoing calls, guarded the same way as incomingRinger.
   */
  protected RingingThread outgoingRinger;
  protected Vibrator vibrator;
  protected Context context;
  /**
   * Last value given to setInCallMode, reapplied by refresh.
   */
  private boolean inCallMode;

  SipAudioManager(Context context) {
    super();

    this.context = context;
    audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
  }

  @Override
  public void raiseCallVolume() {
    audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
  }

  @Override
  public void lowerCallVolume() {
    audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
  }

  @Override
  public void raiseRingVolume() {
    audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
  }

  @Override
  public void lowerRingVolume() {
    audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
  }

  private Uri incomingCallUri() {
    return uriForResource(R.raw.incoming_call);
  }

  private Uri incomingSmsUri() {
    return uriForResource(R.raw.incoming_sms);
  }

  @Override
  public void startRinging(SipCall call) {
    if (incomingRinger == null) {
      Logger.debug("SipAudioManager: is default vippie ringtone enabled?: " + VippieApplication.getSettings().isUseVippieRingtone());
      // The bundled incoming_call sound is used when the setting asks for it, otherwise the user's
      // chosen ringtone uri; the third argument turns vibration on.
      Uri ringtoneUri = VippieApplication.getSettings().isUseVippieRingtone() ? incomingCallUri() : VippieApplication.getSettings().getRingtoneUri();
      incomingRinger = new RingingThread(this, ringtoneUri, true);
      incomingRinger.start();
    }
  }

  @Override
  public void stopRinging(SipCall call) {
    if (incomingRinger != null) {
      // The thread stops itself and releases its own player; dropping the reference lets the next
      // startRinging create a fresh thread.
      incomingRinger.requestStop();
      incomingRinger = null;
    }
  }

  @Override
  public synchronized void startVibrating(SipCall call) {
    if (outgoingRinger == null) {
      // A null uri means the thread never starts playback and only vibrates.
      outgoingRinger = new RingingThread(this, null, true);
      outgoingRinger.start();
    }
  }

  @Override
  public synchronized void stopVibrating(SipCall call) {
    if (outgoingRinger != null) {
      outgoingRinger.requestStop();
      outgoingRinger = null;
    }
  }

  @Override
  public synchronized void startDialTone(SipCall call) {
    Logger.debug("SipAudioManager - Start dialing");
    // Skipped while hold music or an earlier dial tone still holds the shared player.
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
      try {
        mediaPlayer.setDataSource(context, uriForResource(R.raw.dialing));
        mediaPlayer.prepare();
        mediaPlayer.setVolume(0.8f, 0.8f);
      } catch (Exception e) {
        Logger.info(e);
        // Releasing and clearing the player on failure lets the next call try again instead of
        // being blocked by a broken player.
        mediaPlayer.release();
        mediaPlayer = null;
        return;
      }
      mediaPlayer.setLooping(true);
      mediaPlayer.start();
    }
  }

  private Uri uriForResource(int resourceId) {
    // Raw resources are addressed with the android.resource scheme, the package name and the
    // numeric resource id, which MediaPlayer and RingtoneManager both accept.
    return Uri.parse(String.format("android.resource://%s/%d", context.getPackageName(), resourceId));
  }

  @Override
  public synchronized void stopDialTone(SipCall call) {
    Logger.debug("SipAudioManager - Stop dialing");
    // This stops whatever the shared player is playing, so it also ends hold music, just as
    // stopHoldMusic also ends a dial tone.
    if (mediaPlayer != null) {
      try {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
      } catch (Exception e) {
      }
    }
  }

  @Override
  public void startHoldMusic(SipCall call) {
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
      try {
        mediaPlayer.setDataSource(context, uriForResource(R.raw.onhold));
        mediaPlayer.prepare();
        mediaPlayer.setVolume(0.8f, 0.8f);
        mediaPlayer.setLooping(true);
      } catch (Exception e) {
        Logger.error("Smth is wrong with start play music on hold", e);
        mediaPlayer.release();
        mediaPlayer = null;
        return;
      }
      mediaPlayer.start();
    }
  }

  @Override
  public void stopHoldMusic(SipCall call) {
    if (mediaPlayer != null) {
      try {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
      } catch (Exception e) {
        Logger.error("Smth is wrong with stop play music on hold", e);
      }
    }
  }

  @Override
  public void playMessageAlert() {
    // The vibration happens only when the ringer is not silent; the sound below is played without
    // checking the ringer mode here.
    vibrateDevice(context);
    Ringtone ringtone = null;
    Logger.debug("SipAudioManager: is default vippie sms ringtone enabled?: " + VippieApplication.getSettings().isUseVippieSmsRing());
    Uri ringtoneUri = VippieApplication.getSettings().isUseVippieSmsRing() ? incomingSmsUri() : VippieApplication.getSettings().getSmsRingtoneUri();
    // A null uri means no sound; a uri that RingtoneManager cannot resolve falls back to the
    // default notification sound.
    if (ringtoneUri != null) {
      ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
      if (ringtone == null) {
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
      }
    }
    if (ringtone != null) {
      ringtone.play();
    }
  }

  public static void vibrateDevice(Context context) {
    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    if (vibrator != null && isRingerAudible(context)) {
      vibrator.vibrate(200);
    }
  }

  public static boolean isRingerAudible(Context context) {
    // True in normal and vibrate modes; only silent counts as inaudible.
    return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_SILENT;
  }

  final MediaPlayer startPlayer(Uri uri, int streamType, boolean loop) {
    MediaPlayer player = null;
    try {
      player = new MediaPlayer();
      Logger.debug("SipAudioManager playing with media player: " + uri);
      player.setDataSource(context, uri);
      // The stream type has to be set before prepare for MediaPlayer to use it.
      player.setAudioStreamType(streamType);
      player.setLooping(loop);
      // Non-looping players are released by MediaCompletionListener when they finish; looping ones
      // stay until their owner releases them.
      player.setOnCompletionListener(new MediaCompletionListener(this));
      player.prepare();
      player.start();
    } catch (Exception e) {
      Logger.error("SipAudioManager error starting media player");
      // On any failure in setup, the player is stopped and released before the method returns.
      releasePlayer(player);
    }
    return player;
  }

  void releasePlayer(MediaPlayer player) {
    if (player != null) {
      // stop and release are tried separately, so release still runs when stop throws, as it can
      // for a player that never started.
      try {
        player.stop();
      } catch (Exception e) {
        Logger.error("SipAudioManager error stoping media player: " + e);
      }
      try {
        player.release();
      } catch (Exception e) {
        Logger.error("SipAudioManager error releasing media player: " + e);
      }
    }
  }

  @Override
  public void setCallFlag(int callId, boolean enabled) {
    try {
      // Failures are only logged, so the caller gets no signal that the flag was not set.
      getSipService().startWithFlag(callId, enabled);
    } catch (Exception e) {
      Logger.info(e);
    }
  }

  @Override
  public boolean getCallFlag(int callId) {
    // Any failure reaching the service reports the flag as off.
    boolean result = false;
    try {
      result = getSipService().isActive(callId);
    } catch (Exception e) {
    }
    return result;
  }

  @Override
  public void setSpeakerphoneOn(boolean active) {
    audioManager.setSpeakerphoneOn(active);
  }

  @Override
  public boolean isSpeakerphoneOn() {
    return audioManager.isSpeakerphoneOn();
  }

  @Override
  public void onAccountChanged(SipAccount2 account) {
  }

  @Override
  public void onAccountRegistered(SipAccount2 account) {
    super.onAccountRegistered(account);
  }

  @Override
  public void onAccountUnregistered() {
    super.onAccountUnregistered();
  }

  /** Puts the phone's audio into call mode while a call is connected, back to normal after. */
  public void setInCallMode(boolean inCall) {
    inCallMode = inCall;
    audioManager.setMode(inCall ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
  }

  /** Applies the call mode again, after something else may have changed the audio mode. */
  public void refresh() {
    setInCallMode(inCallMode);
  }

  private IRemoteSipService getSipService() {
    return SipManager.getService();
  }

}
