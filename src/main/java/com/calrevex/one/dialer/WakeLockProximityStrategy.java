/*
 * Turns proximity screen-off on and off with the public PROXIMITY_SCREEN_OFF_WAKE_LOCK, creating a
 * new wake lock on each lock request.
 */
package com.calrevex.one.dialer;

import android.content.Context;
import android.os.PowerManager;

import com.voipswitch.util.Logger;

class WakeLockProximityStrategy implements ProximityStrategy {

  /**
   * Static, so every instance shares one lock; null means no lock is held.
   */
  private static PowerManager.WakeLock wakeLock;

  private Context context;

  public WakeLockProximityStrategy(Context context) {
    this.context = context;
  }

  @Override
  public void setProximityLock(boolean lock) {
    updateWakeLock(lock);
  }

  private void updateWakeLock(boolean lock) {
    PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    // A lock request while a lock is held does nothing, and so does an unlock with none held, so
    // acquire and release stay paired.
    if (lock) {
      if(wakeLock == null) {
        wakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Vippie");
        wakeLock.acquire();
        Logger.verbose("Partial wakelock acquired");
      }
    } else {
      if(wakeLock != null) {
        wakeLock.release();
        wakeLock = null;
      }
    }
  }
}
