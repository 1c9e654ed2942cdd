/*
 * Asks callManager to merge the current calls into a conference when the join option is tapped.
 * The popup is dismissed whether or not a SipException is thrown and logged.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipException;
import com.voipswitch.util.Logger;

class MakeConferenceClickListener implements View.OnClickListener {

	final ActiveCallOptionsPopup popup;

	MakeConferenceClickListener(final ActiveCallOptionsPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(final View v) {
		try {
            popup.contentView.callManager.makeConference();
		} catch (final SipException e) {
			Logger.error("ContentViewActiveCall make conference error: " + e);
		}
		popup.dismiss();
	}
}
