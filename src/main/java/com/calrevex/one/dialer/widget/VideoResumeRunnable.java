/*
 * Runnable that resumes the video content reached through the given video handler.
 */
package com.calrevex.one.dialer.widget;

class VideoResumeRunnable implements Runnable {
	final VideoHandler handler;

	VideoResumeRunnable(VideoHandler handler) {
		this.handler = handler;
	}
	@Override
	public void run() {
        
		handler.content.resume();
	}
	
}
