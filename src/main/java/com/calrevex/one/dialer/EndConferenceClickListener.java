/*
 * Ends the active conference when the popup's split option is tapped. The active call is cast to
 * SipConference; the popup attaches this listener only when the active call is a conference. A
 * SipException is logged, and the popup closes either way.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipConference;
import com.voipswitch.sip.SipException;
import com.voipswitch.util.Logger;

class EndConferenceClickListener implements View.OnClickListener {

	final ActiveCallOptionsPopup popup;

	EndConferenceClickListener(final ActiveCallOptionsPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(final View v) {
		try {
			popup.contentView.callManager.endConference((SipConference) popup.contentView.getActiveCall());
		} catch (final SipException e) {
			Logger.error("ContentViewActiveCall ending conference error: " + e);
		}
		popup.dismiss();
	}
}
