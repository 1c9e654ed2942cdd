// Stand-in for the vendor SDK's call-history store (com.voipswitch.callslog.CallsLogStore, also named
// calllog.CallLogManager, calllog.CallsLogManager and a.CallLog by the app), written from the app's
// calls: the call records, queries by number and type, removal, and listeners told of every change.
package com.voipswitch.callslog;

import com.voipswitch.calllog.CallRecord;
import com.voipswitch.calllog.CallsLogListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallsLogStore {

	private final List<CallRecord> records = new ArrayList<CallRecord>();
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

	/** For the store that reads the calls: adds a record and tells the listeners. */
	protected synchronized void add(CallRecord record) {
		records.add(record);
		notifyListeners();
	}

	public CallRecord[] getIncoming(String number) {
		return select(1, number).toArray(new CallRecord[0]);
	}

	public CallRecord[] getIncomingEntries(String number) {
		return getIncoming(number);
	}

	public CallRecord[] getOutgoing(String number) {
		return select(0, number).toArray(new CallRecord[0]);
	}

	public CallRecord[] getOutgoingEntries(String number) {
		return getOutgoing(number);
	}

	public synchronized void remove(CallRecord record) {
		if (records.remove(record)) {
			notifyListeners();
		}
	}

	/** Removes every row the given (possibly merged) row stands for. */
	public synchronized void removeAll(CallRecord record) {
		List<Long> ids = record.getCallIds();
		List<CallRecord> gone = new ArrayList<CallRecord>();
		for (CallRecord r : records) {
			if (ids.contains(r.getId())) {
				gone.add(r);
			}
		}
		gone.add(record);
		records.removeAll(gone);
		notifyListeners();
	}

	/** Clears the log of the given number, or the whole log when number is null. */
	public synchronized void clearLog(String number) {
		records.removeAll(select(-1, number));
		notifyListeners();
	}

	public synchronized void clearLogOfType(int type, String number) {
		records.removeAll(select(type, number));
		notifyListeners();
	}

	private synchronized List<CallRecord> select(int type, String number) {
		List<CallRecord> result = new ArrayList<CallRecord>();
		for (CallRecord r : records) {
			if ((type < 0 || r.getType() == type) && (number == null || number.equals(r.getNumber()))) {
				result.add(r);
			}
		}
		return result;
	}
}
