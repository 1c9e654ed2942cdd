// Stand-in for the vendor SDK's call-history store (com.voipswitch.callslog.CallsLogStore, also named
// calllog.CallLogManager, calllog.CallsLogManager and a.CallLog by the app), written from the app's
// calls: queries of the call records by number, removal, and the listeners the store tells of every
// change. The app's CallsLog keeps the records.
package com.voipswitch.callslog;

import com.voipswitch.calllog.CallRecord;
import com.voipswitch.calllog.CallsLogListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CallsLogStore {

	private final List<CallsLogListener> listeners = new CopyOnWriteArrayList<CallsLogListener>();

	public void addListener(CallsLogListener listener) {
		listeners.add(listener);
	}

	public void removeListener(CallsLogListener listener) {
		listeners.remove(listener);
	}

	protected void notifyListeners() {
		for (CallsLogListener l : listeners) {
			l.onCallsLogChanged();
		}
	}

	/** The received calls, of the given number only unless number is null. */
	public abstract CallRecord[] getIncoming(String number);

	/** The placed calls, of the given number only unless number is null. */
	public abstract CallRecord[] getOutgoing(String number);

	public CallRecord[] getIncomingEntries(String number) {
		return getIncoming(number);
	}

	public CallRecord[] getOutgoingEntries(String number) {
		return getOutgoing(number);
	}

	public abstract void remove(CallRecord record);

	/** Removes every row the given row stands for. */
	public abstract void removeAll(CallRecord record);

	/** Clears the log of the given number, or the whole log when number is null. */
	public abstract void clearLog(String number);

	public abstract void clearLogOfType(int type, String number);
}
