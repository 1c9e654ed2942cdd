/*
 * Controls proximity screen-off through PowerManager members that are looked up by name via
 * reflection. The constructor reads two flag values, resolves WakeLock.release(int) and creates
 * one wake lock from the screen-off flag. setProximityLock then acquires that lock, or releases it
 * with the wait flag. All of this state is static, so a later instance replaces the values and the
 * wake lock used by earlier ones. Callers should check isSupported first, as
 * ProximityScreenController does.
 */
package com.calrevex.one.dialer;

import android.content.Context;
import android.os.PowerManager;

import com.voipswitch.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Uses hidden PowerManager flags and WakeLock.release(int), looked up by reflection.
 */
class ReflectiveProximityStrategy implements ProximityStrategy {

  /**
   * Read from PowerManager's PROXIMITY_SCREEN_OFF_WAKE_LOCK field; stays 0 if the field cannot be
   * read.
   */
  private static int screenOffWakeLockFlag;

  /**
   * Passed to release(int); also stays 0 if the field cannot be read.
   */
  private static int waitForProximityNegativeFlag;

  private static Method releaseMethod;

  private static PowerManager.WakeLock wakeLock;

  private Context context;

  public ReflectiveProximityStrategy(Context context) {
    this.context = context;
    readFlags();
    resolveReleaseMethod();
    createWakeLock();
  }

  private void createWakeLock() {
    PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    wakeLock = pm.newWakeLock(screenOffWakeLockFlag, "Vippie");
  }

  private void readFlags() {
    Field screenOffField = getScreenOffFlagField();
    if (screenOffField != null) {
      try {
        // For a static field, getInt ignores its argument.
        screenOffWakeLockFlag = screenOffField.getInt(PowerManager.class);
        Logger.verbose(String.format("PROXIMITY_SCREEN_OFF_WAKE_LOCK = %d", screenOffWakeLockFlag));
      } catch (Exception e) {
        Logger.warn("Error while reading flag value: " + e);
      }
    }
    Field waitField = getWaitFlagField();
    if (waitField != null) {
      try {
        waitForProximityNegativeFlag = waitField.getInt(PowerManager.class);
        Logger.verbose(String.format("WAIT_FOR_PROXIMITY_NEGATIVE = %d", waitForProximityNegativeFlag));
      } catch (Exception e) {
        Logger.warn("Error while reading flag value: " + e);
      }
    }
  }

  private void resolveReleaseMethod() {
    releaseMethod = getReleaseMethod();
  }

  @Override
  public void setProximityLock(boolean lock) {
      // The isHeld checks make a repeated lock or unlock call do nothing, which keeps acquire and
      // release balanced on this lock.
      if (lock) {
        if(!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
      } else {
        if (wakeLock.isHeld()) {
          releaseWakeLock();
        }
      }
  }

  private void releaseWakeLock() {
    try {
      // Releases through the reflected release(int) with the wait flag rather than plain
      // release(). A failure is only logged, and the lock may then remain held.
      releaseMethod.invoke(wakeLock, waitForProximityNegativeFlag);
    } catch (Exception e) {
      Logger.error("Error while releasing proximity wakelock: " + e);
    }
  }

  /**
   * True only when both flag fields and the release(int) method resolve. Each failed lookup logs a
   * warning, so this call can log up to three.
   */
  public static boolean isSupported() {
    Field screenOffField = getScreenOffFlagField();
    Field waitField = getWaitFlagField();
    Method method = getReleaseMethod();
    return (screenOffField != null) && (waitField != null) && (method != null);
  }

  /**
   * Returns null, after logging, when PowerManager declares no such field.
   */
  private static Field getScreenOffFlagField() {
    Field f = null;
    try {
      f = PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
    } catch (Exception e) {
      Logger.warn("PROXIMITY_SCREEN_OFF_WAKE_LOCK obtain error: " + e);
    }
    return f;
  }

  private static Field getWaitFlagField() {
    Field f = null;
    try {
      f = PowerManager.class.getDeclaredField("WAIT_FOR_PROXIMITY_NEGATIVE");
    } catch (Exception e) {
      Logger.warn("WAIT_FOR_PROXIMITY_NEGATIVE obtain error: " + e);
    }
    return f;
  }

  private static Method getReleaseMethod() {
    Method m = null;
    try {
      m = PowerManager.WakeLock.class.getMethod("release", int.class);
    } catch (Exception e) {
      Logger.warn("release method obtain error: " + e);
    }
    return m;
  }

}
