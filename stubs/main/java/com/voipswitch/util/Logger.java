// Stand-in for the vendor SDK's static logging facade (com.voipswitch.util.Logger, also called
// com.voipswitch.util.DebugLog by the app), written from the app's calls. Every level goes through the
// installed LogSink; nothing is logged before a sink is installed, and logging never throws.
package com.voipswitch.util;

import android.util.Log;

public final class Logger {

	private static volatile LogSink sink;

	private Logger() {
	}

	public static void setSink(LogSink logSink) {
		sink = logSink;
	}

	private static void emit(int priority, String message, Throwable cause) {
		LogSink s = sink;
		if (s != null) {
			try {
				s.write(priority, String.valueOf(message), cause);
			} catch (RuntimeException ignored) {
				// a failing sink must not break the caller
			}
		}
	}

	public static void verbose(String msg) { emit(Log.VERBOSE, msg, null); }
	public static void b(String msg) { emit(Log.VERBOSE, msg, null); }

	public static void debug(String msg) { emit(Log.DEBUG, msg, null); }
	public static void debug(Throwable t) { emit(Log.DEBUG, String.valueOf(t), t); }
	public static void debug(String msg, Throwable t) { emit(Log.DEBUG, msg, t); }
	public static void d(String msg) { emit(Log.DEBUG, msg, null); }
	public static void d(String msg, Throwable t) { emit(Log.DEBUG, msg, t); }
	public static void log(String msg) { emit(Log.DEBUG, msg, null); }
	public static void log(Throwable t) { emit(Log.DEBUG, String.valueOf(t), t); }

	public static void info(String msg) { emit(Log.INFO, msg, null); }
	public static void info(Throwable t) { emit(Log.INFO, String.valueOf(t), t); }
	public static void info(String msg, Throwable t) { emit(Log.INFO, msg, t); }

	public static void warn(String msg) { emit(Log.WARN, msg, null); }
	public static void warn(Throwable t) { emit(Log.WARN, String.valueOf(t), t); }
	public static void warn(String msg, Throwable t) { emit(Log.WARN, msg, t); }
	public static void warning(String msg) { emit(Log.WARN, msg, null); }
	public static void logWarning(String msg) { emit(Log.WARN, msg, null); }
	public static void warnWithCause(String msg, Throwable t) { emit(Log.WARN, msg, t); }

	public static void error(String msg) { emit(Log.ERROR, msg, null); }
	public static void error(Throwable t) { emit(Log.ERROR, String.valueOf(t), t); }
	public static void error(String msg, Throwable t) { emit(Log.ERROR, msg, t); }
	public static void e(String msg) { emit(Log.ERROR, msg, null); }
	public static void exception(Throwable t) { emit(Log.ERROR, String.valueOf(t), t); }
	public static void exception(String msg, Throwable t) { emit(Log.ERROR, msg, t); }
	public static void logError(String msg, Throwable t) { emit(Log.ERROR, msg, t); }
	public static void logException(Throwable t) { emit(Log.ERROR, String.valueOf(t), t); }
	public static void logException(String msg, Throwable t) { emit(Log.ERROR, msg, t); }

	/** "where: cause (detail)", e.g. for analytics reports. */
	public static String formatError(String where, Throwable cause, Object detail) {
		return where + ": " + cause + " (" + detail + ")";
	}

	/** "where: cause" followed by the first stack frame and an optional detail. */
	public static String formatException(String where, Throwable cause, String detail) {
		StringBuilder sb = new StringBuilder(String.valueOf(where)).append(": ").append(cause);
		if (cause != null && cause.getStackTrace().length > 0) {
			sb.append(" at ").append(cause.getStackTrace()[0]);
		}
		if (detail != null && detail.length() > 0) {
			sb.append(' ').append(detail);
		}
		return sb.toString();
	}
}
