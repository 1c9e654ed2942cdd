/*
 * Maps message 0 to a resume and message 1 to a pause of the video content, each posted through
 * the content's runOnHandler, so the work runs in a later pass of that handler rather than inside
 * this message.
 */
package com.calrevex.one.dialer.widget;

import android.os.Handler;
import android.os.Message;

class VideoHandler extends Handler {
	final VideoContent content;

	VideoHandler(VideoContent content) {
		this.content = content;
	}
	
	@Override
	public void handleMessage(Message message) {
	   switch(message.what){
		   case 0:	//resume 
			   content.runOnHandler(new VideoResumeRunnable(this));
		       break;
		       
		   case 1:	//pause
			   content.runOnHandler(new VideoPauseRunnable(this));
		       break;
		}

		super.handleMessage(message);
	}
	
}
