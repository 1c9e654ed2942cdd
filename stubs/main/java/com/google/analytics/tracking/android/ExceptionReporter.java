// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.ExceptionReporter):
// sends an uncaught exception as a fatal exception hit, then hands it to the previous handler.
package com.google.analytics.tracking.android;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
	private final Tracker tracker;
	private final Thread.UncaughtExceptionHandler previous;
	private ExceptionParser parser;

	public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler previous) {
		this.tracker = tracker;
		this.previous = previous;
	}

	public void setExceptionParser(ExceptionParser parser) {
		this.parser = parser;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable t) {
		// Without a parser the description is String.valueOf(t) here, while Google Analytics v3
		// falls back to its StandardExceptionParser.
		String description = parser == null ? String.valueOf(t) : parser.getDescription(thread.getName(), t);
		tracker.send(MapBuilder.createException(description, true).build());
		if (previous != null) {
			previous.uncaughtException(thread, t);
		}
	}
}
