/*
 * Switches the list to view 0 and marks the in/out button. setViewType does nothing if view 0 is
 * already shown.
 */
package com.calrevex.one.callslog;

import android.view.View;

import com.calrevex.one.R;

class InOutFilterListener implements android.view.View.OnClickListener
{
	final CallsLogActivity activity;

	InOutFilterListener(CallsLogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.setViewType(0, false, true);
		activity.updateFilterButtons(R.id.call_log_filter_in_out);
	}
}
