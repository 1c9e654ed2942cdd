/*
 * Asks the SIP account to enable video on the view's call, then disables the video button and
 * posts a runnable that re-enables it 10000 ms later. If enableVideo throws, the button is left
 * unchanged and the error is logged.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.util.Logger;

class VideoEnableClickListener implements View.OnClickListener
	{
		final ContentViewActiveCall contentView;
		
		VideoEnableClickListener(ContentViewActiveCall contentView)
		{
			this.contentView = contentView;
		}

		@Override
		public void onClick(View view)
		{
			try
			{			
				contentView.sipService.enableVideo( contentView.getCall() );

				// Block the button until it is re-enabled after a delay
				contentView.videoButton.setEnabled(false);
				contentView.videoButton.setClickable(false);
				
				contentView.rootView.postDelayed(new VideoReenableRunnable(this), 10000);
			}
			catch (Exception exception)
			{
				Logger.warn("ContentViewActiveCall error enabling video: " + exception );
			}
		}
	}
