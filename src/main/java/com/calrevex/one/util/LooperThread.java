/*
 * Runs a message loop on its own thread; getLooper blocks callers until run has created the
 * Looper, resuming its wait after an interrupt.
 */
package com.calrevex.one.util;

import android.os.Looper;

class LooperThread extends Thread {
	
	Looper looper;
	
	@Override
	public void run() {
		Looper.prepare();
				
		synchronized(this) {
			looper = Looper.myLooper();
			notifyAll();
		}
		
		Looper.loop();
	}
	
	public synchronized Looper getLooper() {
		while(looper == null) {
			try {
				wait();
			} catch (InterruptedException e) {			
			}
		}
		
		return looper;
	}
	
}
