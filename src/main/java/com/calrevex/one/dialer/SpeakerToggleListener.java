/*
 * On each click, flips the speakerphone state of the view's audio manager, then asks the view to
 * redraw its speaker button to match.
 */
package com.calrevex.one.dialer;

import android.view.View;

class SpeakerToggleListener implements View.OnClickListener
	{
		final ContentViewActiveCall contentView;
		
		SpeakerToggleListener(ContentViewActiveCall contentView)
		{
			this.contentView = contentView;
		}

		@Override
		public void onClick(View view)
		{
			boolean isSpeakerOn = contentView.audioManager.isSpeakerphoneOn();
			contentView.audioManager.setSpeakerphoneOn( !isSpeakerOn );

			contentView.updateSpeakerButton();
		}
	}
