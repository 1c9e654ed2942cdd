package com.calrevex.one.util;

/**
 * Marker interface.
 */
public interface Marker2 {

}
