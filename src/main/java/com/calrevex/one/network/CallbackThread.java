/*
 * Thread base class that keeps a BooleanCallback in a protected field so subclasses can report a
 * Boolean result from run.
 */
package com.calrevex.one.network;

public class CallbackThread extends Thread {
    protected BooleanCallback callback;
    public void setCallback(BooleanCallback callback){
        this.callback = callback;
    }
}
