/*
 * Runnable that pauses the video content reached through the given video handler.
 */
package com.calrevex.one.dialer.widget;

class VideoPauseRunnable implements Runnable{
	final VideoHandler handler;
	
	VideoPauseRunnable(VideoHandler handler) {
		this.handler = handler;
	}
	@Override
	public void run(){
        
        handler.content.pause();
    }

}
