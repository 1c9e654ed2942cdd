package com.calrevex.one.util;

/**
 *
 *  Callback interface to notify when share if ready
 *
 */
public interface ShareReadyCallback 
{
	/**
	 * Called on the handler's thread once the account is registered.
	 */
	public void onReadyToShare();
}
