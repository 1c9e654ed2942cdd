/*
 * Answers one incoming call as audio only. It does this by calling the active-call view's
 * answerIncomingCall with video set to false.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipCall;

class AnswerAudioClickListener implements View.OnClickListener
	{
		final ContentViewActiveCall contentView;
		final SipCall call;
		
		AnswerAudioClickListener(ContentViewActiveCall contentView, SipCall call)
		{
			this.contentView = contentView;
			this.call = call;
		}

		@Override
		public void onClick(View view)
		{
			contentView.answerIncomingCall(call, false);
		}
	}
