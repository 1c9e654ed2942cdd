// Stand-in for the vendor SDK's call-log row (com.voipswitch.calllog.CallRecord, also named
// calllog.CallLogEntry and a.CallLogEntry by the app), written from the app's calls and from the
// fields its CallsLogEntry subclass fills: row id, number, display name, date, status and type.
package com.voipswitch.calllog;

import java.util.ArrayList;
import java.util.Date;

public class CallRecord {

	protected long rowId;
	protected String number;
	protected String displayName;
	protected Date date;
	protected int status;
	protected int type;

	public Long getId() {
		return rowId;
	}

	public String getNumber() {
		return number;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getType() {
		return type;
	}

	/** The row ids of the calls this row stands for. */
	public ArrayList<Long> getCallIds() {
		ArrayList<Long> ids = new ArrayList<Long>();
		ids.add(rowId);
		return ids;
	}
}
