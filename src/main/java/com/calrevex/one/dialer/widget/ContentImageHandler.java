/*
 * Shows the encryption indicator of an SRTP call content view when it receives message 0, whose
 * object is the cipher in use.
 */
package com.calrevex.one.dialer.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.voipswitch.media.audio.srtp.SrtpCipher;

class ContentImageHandler extends Handler {
	final CallSrtpContent content;
	
	ContentImageHandler(CallSrtpContent content) {
		this.content = content;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
			case 0:
				if(content.srtpIndicator!=null){
					SrtpCipher cipher = (SrtpCipher)msg.obj;
					// The indicator becomes visible even when the cipher is null or has no icon;
					// only a non-null icon replaces the image and also makes the whole content
					// view visible.
					content.srtpIndicator.setVisibility(View.VISIBLE);
					if(cipher!=null){
						final Drawable icon = cipher.getIcon(content.getContext());
						if(icon!=null){
							content.srtpIndicator.setImageDrawable(icon);
							content.setVisibility(View.VISIBLE);
							content.srtpIndicator.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
		}
	}
}
