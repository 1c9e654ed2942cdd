/*
 * Receives the asynchronous log-stream reply for LogCollector.requestStoredLog and wakes the
 * thread waiting on the shared lock. Both outcomes set done, but only success fills stream, so an
 * error leaves it null.
 */
package com.calrevex.one.util;

import com.voipswitch.logstore.LogStorage;
import com.voipswitch.logstore.StreamCallback;

import java.io.InputStream;

class StreamRequest implements StreamCallback {
	
	final LogCollector collector;

	public boolean done;
	
	public InputStream stream;

	private Object lock;
	
	public StreamRequest(LogCollector collector, Object locker) {
		this.collector = collector;
		this.lock = locker;
	}

	@Override
	public void onStreamReady(LogStorage storage, InputStream inputStream) {
		// The fields are written before the lock is taken. Releasing the lock after notifyAll
		// makes them visible to the waiter, which re-reads done while holding the same monitor.
		done = true;
		stream = inputStream;
		//Notify waiter about result
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	@Override
	public void onStreamError(LogStorage storage, Exception cause) {
		done = true;
		//Notify waiter about error
		synchronized (lock) {
			lock.notifyAll();
		}
	}

}
