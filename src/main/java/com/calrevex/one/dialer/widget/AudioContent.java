/*
 * Call-screen widget that keeps the current SipCall and the calling image from its
 * calling_audio_view layout, plus an AudioCallHelper bound to itself. Detaching releases the
 * helper and drops the call and image references, and attaching again creates a fresh helper.
 */
package com.calrevex.one.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.voipswitch.sip.SipCall;

/**
 * Content widget
 */
public class AudioContent extends BaseCallWidget {
	private SipCall call;
	ImageView callingImage;
	private boolean callChanged;
	private AudioCallHelper audioHelper = new AudioCallHelper(this);
	
	public AudioContent(Context context) {
		super(context);
		inflateLayout(context);
	}

	public AudioContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The helper is null only after a detach released it, so a reattached widget gets a new
		// one instead of reusing the released instance.
		if (audioHelper == null) {
			audioHelper = new AudioCallHelper(this);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		call = null;
		callingImage = null;
		audioHelper.release();
		audioHelper = null;
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		callingImage = (ImageView) findViewById(R.id.calling_image);
		
	}

	private void inflateLayout(Context context) {
	}

	@Override
	public void setCall(SipCall call) {
		// Remember that a different call was assigned
		if (this.call != call) {
			callChanged = true;
		}
		this.call = call;
		
	}
	
	@Override
	protected int getContentLayout() {
		return R.layout.calling_audio_view;
	}
}
