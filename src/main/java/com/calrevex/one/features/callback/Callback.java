/*
 * Marker interface with no members; VpsCallback implements it.
 */
package com.calrevex.one.features.callback;

public interface Callback {

}
