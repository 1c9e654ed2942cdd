// Stand-in for the vendor SDK's log storage (com.voipswitch.logstore.LogStorage, also named
// com.voipswitch.log.LogStorage by the app), written from the app's calls: stored log content that is
// handed out as a stream on a worker thread; a pending request can be cancelled, and closing the
// storage cancels it too.
package com.voipswitch.logstore;

import java.io.IOException;
import java.io.InputStream;

public abstract class LogStorage {

	private Thread pending;

	protected abstract InputStream openStream() throws IOException;

	public synchronized void requestStream(final StreamCallback callback) {
		cancelPending();
		pending = new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream in;
				try {
					in = openStream();
				} catch (IOException e) {
					if (!Thread.currentThread().isInterrupted()) {
						callback.onStreamError(LogStorage.this, e);
					}
					return;
				}
				if (!Thread.currentThread().isInterrupted()) {
					callback.onStreamReady(LogStorage.this, in);
				}
			}
		}, "LogStorage stream");
		pending.start();
	}

	/** A request not yet answered gets no answer. */
	public synchronized void cancelPending() {
		if (pending != null) {
			pending.interrupt();
			pending = null;
		}
	}

	public void close() {
		cancelPending();
	}
}
