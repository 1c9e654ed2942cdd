/*
 * Rejects one incoming call by passing it to the active-call view's rejectIncomingCall.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipCall;

class RejectClickListener implements View.OnClickListener
	{
		final ContentViewActiveCall contentView;
		final SipCall call;
		
		RejectClickListener(ContentViewActiveCall contentView, SipCall call)
		{
			this.contentView = contentView;
			this.call = call;
		}

		@Override
		public void onClick(View view)
		{
			contentView.rejectIncomingCall(call);
		}
	}
