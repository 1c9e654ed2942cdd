/*
 * Turns show and hide notifications into empty messages 0 and 1 on the video content's handler,
 * which then resume or pause it.
 */
package com.calrevex.one.dialer.widget;

class VideoCallbackImpl implements VideoCallback{
	final VideoContent content;
	
	VideoCallbackImpl(VideoContent content) {
		this.content = content;
	}
	@Override
	public void onShow() {
		content.videoHandler.sendEmptyMessage(0);
			
	}

	@Override
	public void onHide() {
		content.videoHandler.sendEmptyMessage(1);
	}

}
