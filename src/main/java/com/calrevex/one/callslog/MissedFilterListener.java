/*
 * Switches the list to view 3 and marks the missed button. setViewType does nothing if view 3 is
 * already shown.
 */
package com.calrevex.one.callslog;

import android.view.View;

import com.calrevex.one.R;

class MissedFilterListener implements android.view.View.OnClickListener
{
	final CallsLogActivity activity;

	MissedFilterListener(CallsLogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.setViewType(3, false, true);
		activity.updateFilterButtons(R.id.call_log_filter_missed);
	}
}
