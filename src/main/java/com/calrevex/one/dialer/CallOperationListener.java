/*
 * Handles clicks on the call-operation buttons for one incoming call. By view id, it answers with
 * audio, answers with video, or rejects through the active-call view. Any other id is ignored.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.calrevex.one.R;
import com.calrevex.one.dialer.widget.ViewClickCallback;
import com.voipswitch.sip.SipCall;

class CallOperationListener implements ViewClickCallback
	{
		final ContentViewActiveCall contentView;
		final SipCall call;
		
		CallOperationListener(ContentViewActiveCall contentView, SipCall call)
		{
			this.contentView = contentView;
			this.call = call;
		}

		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
				case R.id.call_operation_answer_audio:
					contentView.answerIncomingCall(call, false);
					break;
				case R.id.call_operation_answer_video:
					contentView.answerIncomingCall(call, true);
					break;
				case R.id.call_operation_reject:
					contentView.rejectIncomingCall(call);
					break;
			}
		}
	}
