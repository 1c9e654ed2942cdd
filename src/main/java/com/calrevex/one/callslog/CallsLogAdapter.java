/*
 * Concrete adapter for the calls log list; it keeps the owning activity and passes the two display
 * flags on unchanged.
 */
package com.calrevex.one.callslog;

import android.content.Context;

class CallsLogAdapter extends BaseCallsLogAdapter
{
	final CallsLogActivity activity;

	CallsLogAdapter(CallsLogActivity activity, Context context, boolean showNumber, boolean showDate)
	{
		super(context, showNumber, showDate);

		this.activity = activity;
	}
}
