/*
 * Runs after the video button's lockout delay and turns the button back on. It skips this when the
 * view's videoButton field is null.
 */
package com.calrevex.one.dialer;

class VideoReenableRunnable implements Runnable
	{
		final VideoEnableClickListener videoClickListener;
		
		VideoReenableRunnable(VideoEnableClickListener videoClickListener)
		{
			this.videoClickListener = videoClickListener;
		}

		@Override
		public void run()
		{
			if (videoClickListener.contentView.videoButton != null)
			{
				videoClickListener.contentView.videoButton.setEnabled(true);
				videoClickListener.contentView.videoButton.setClickable(true);
			}
		}
	}
