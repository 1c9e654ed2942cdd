/*
 * Callback through which the numbers list reports that the user asked to remove a number.
 */
package com.calrevex.one.features.did;

public interface DidNumberActionListener {
	public void onRemove(DidNumber number);
}
