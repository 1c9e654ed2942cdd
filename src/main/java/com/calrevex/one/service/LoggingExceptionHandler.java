/*
 * Wraps the uncaught-exception handler that was in place when it was built; logging comes first,
 * so the entry is written even when the previous handler ends the process.
 */
package com.calrevex.one.service;

import com.voipswitch.util.Logger;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {

	final SipService service;
	final Thread.UncaughtExceptionHandler previous;

	LoggingExceptionHandler(SipService service, Thread.UncaughtExceptionHandler previous) {
		this.service = service;
		this.previous = previous;
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.error("SipService uncaught exception in " + thread.getName(), ex);
		// With no previous handler the exception is only logged.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
