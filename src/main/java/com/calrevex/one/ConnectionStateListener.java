/*
 * Callback that receives true when a connection becomes active and false when it stops being
 * active.
 */
package com.calrevex.one;

public interface ConnectionStateListener {
	public abstract void onStateChanged(boolean active);
}
