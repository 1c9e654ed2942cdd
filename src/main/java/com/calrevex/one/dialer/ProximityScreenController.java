/*
 * Picks a proximity screen strategy once, in the constructor, and forwards each lock request to
 * it.
 */
package com.calrevex.one.dialer;

import android.content.Context;
import android.os.Build;

import com.voipswitch.util.Logger;

public class ProximityScreenController {

  private ProximityStrategy strategy;

  private Context context;

  public ProximityScreenController(Context context) {
    this.context = context;
    selectStrategy();
  }

  /**
   * Reflection is preferred when PowerManager has the flag fields and the release(int) method that
   * ReflectiveProximityStrategy looks up. Otherwise, Lollipop and later use the public proximity
   * wake lock, and older systems get a strategy that ignores requests.
   */
  private void selectStrategy() {
    if (ReflectiveProximityStrategy.isSupported()) {
      Logger.debug("Using undocumented strategy for proximity sensor");
      strategy = new ReflectiveProximityStrategy(context);
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Logger.debug("Using manual screen control strategy for proximity sensor");
        strategy = new WakeLockProximityStrategy(context);
      } else {
        strategy = new NoOpProximityStrategy();
      }
    }
  }

  public void setProximityLock(boolean lock) {
    strategy.setProximityLock(lock);
  }
}
