/*
 * A CallRecord that can be changed: its package-private setters write the inherited fields
 * directly, so code in this package can build a record field by field. getCallDate reads the
 * stored date back.
 */
package com.calrevex.one.callslog;

import com.voipswitch.calllog.CallRecord;
import com.voipswitch.util.Logger;

import java.util.Date;

public class CallsLogEntry extends CallRecord
{
	CallsLogEntry()
	{
	}

	void setRowId(long rowId)
	{
		this.rowId = rowId;
	}

	void setNumber(String uri)
	{
		number = uri;
	}

	void setType(int type)
	{
		this.type = type;
	}

	void setStatus(int status)
	{
		this.status = status;
	}

	void setDate(Date date)
	{
		Logger.debug("CallsLogEntry: mDate: " + date);
		this.date = date;
	}
	
	void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	Date getCallDate()
	{
		return date;
	}
}
