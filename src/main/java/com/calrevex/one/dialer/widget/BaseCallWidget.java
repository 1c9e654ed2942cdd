/*
 * Abstract frame layout for call widgets, where every constructor inflates the subclass's content
 * layout straight into this frame. getContentLayout is called from the superclass constructor,
 * before subclass field initializers run, so it must not depend on subclass fields. Subclasses
 * receive the call through setCall and can post work through runOnHandler, whose handler is bound
 * to the thread that built the widget.
 */
package com.calrevex.one.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.voipswitch.sip.SipCall;

public abstract class BaseCallWidget extends FrameLayout {
	private final Handler handler = new Handler();
	
	public abstract void setCall(SipCall call);
	
	protected abstract int getContentLayout();

	protected void runOnHandler(Runnable action) {
		handler.post(action);
	}
	
	public BaseCallWidget(Context context) {
		super(context);
		inflateLayout(context);
	}

	public BaseCallWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}
	
	public BaseCallWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
	}
	
	private void inflateLayout(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(getContentLayout(), this);
	}
}
