package com.calrevex.one;

/**
 * Work kept by a base activity and run from its onCreate.
 */
public interface PendingCallback {
	
	/**
	 * Execute pending callback
	 */
	public void execute();

}
