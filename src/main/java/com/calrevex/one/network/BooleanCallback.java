/*
 * Single-method callback that hands one boxed Boolean result back to its caller.
 */
package com.calrevex.one.network;

public interface BooleanCallback {
    void onResult(Boolean result);
}
