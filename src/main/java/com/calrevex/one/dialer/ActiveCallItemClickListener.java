/*
 * Makes the tapped row's call the active call. It reads the row item as a SipCall and passes it to
 * contentView.callManager.setActiveCall; any exception, including a failed cast, is logged and not
 * rethrown.
 */
package com.calrevex.one.dialer;

import android.view.View;
import android.widget.AdapterView;

import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class ActiveCallItemClickListener implements AdapterView.OnItemClickListener {

	final ContentViewActiveCall contentView;

	ActiveCallItemClickListener(final ContentViewActiveCall contentView) {
		this.contentView = contentView;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		try {
			final SipCall call = (SipCall) parent.getItemAtPosition(position);

			Logger.debug("ContentViewActiveCall setting active call: " + call);
            contentView.callManager.setActiveCall(call);

		} catch (final Exception e) {
			Logger.error("ContentViewActiveCall set active call error: " + e);
		}
	}
}
