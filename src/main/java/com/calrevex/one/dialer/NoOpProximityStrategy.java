package com.calrevex.one.dialer;

/**
 * Fallback that makes setProximityLock a no-op on devices without a supported mechanism.
 */
class NoOpProximityStrategy implements ProximityStrategy {

  @Override
  public void setProximityLock(boolean lock) {
    // No proximity handling available on this platform.
  }

}
