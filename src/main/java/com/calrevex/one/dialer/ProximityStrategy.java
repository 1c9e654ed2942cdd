/*
 * Turns proximity screen locking on with true and off with false.
 */
package com.calrevex.one.dialer;

interface ProximityStrategy {

  void setProximityLock(boolean lock);

}
