/*
 * Applies loader results on the activity's handler. Message 0 carries a bare CallRecord array and
 * message 1 a LoadResult; both are put into the adapter, and then the message line is updated from
 * the entries.
 */
package com.calrevex.one.callslog;

import android.os.Handler;
import android.os.Message;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.voipswitch.calllog.CallRecord;

class CallsLogHandler extends Handler
{
	final CallsLogActivity activity;

	CallsLogHandler(CallsLogActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		CallRecord[] array;

		switch (msg.what)
		{
		case 0:
			array = (CallRecord[])msg.obj;
			activity.adapter.setEntries(array);
			updateEntries(array);
			break;

		case 1:
			LoadResult result = (LoadResult)msg.obj;
			activity.adapter.setLoadResult(result);
			updateEntries(result.getEntries());
			break;
		}
	}

	/**
	 * Null or empty entries show the empty-list text. Otherwise, single-number mode shows that
	 * number's contact display name, and full mode hides the line.
	 */
	private void updateEntries(CallRecord[] entries)
	{
		if ((entries == null) || (entries.length <= 0))
		{
			activity.setMessageResId(R.string.calllog_empty_list);
		}
		else
		{
			if (activity.number != null)
			{
				activity.setMessage(VippieApplication.getContactDisplayName(activity.number));
			}
			else
			{
				activity.setMessage(null);
			}
		}
	}
}
