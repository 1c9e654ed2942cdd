package com.calrevex.one.util;

/**
 * interface used to notify someone that the registration timer has expired.
 */
public interface RegistrationTimerListener
{
	/**
	 * called when the registration timer has expired.
	 * @param forceUnregister - should we try to unregister current registration
	 */
	public void onRegistrationTimerFired(boolean forceUnregister);
}
