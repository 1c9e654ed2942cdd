/*
 * Call-screen widget showing a call quality indicator, hidden after inflation, and owning at most
 * one background monitor thread. startMonitor runs a QualityMonitor for the given call on a new
 * thread and stopMonitor interrupts it. Both are synchronized on the widget, so they cannot race
 * on the thread field.
 */
package com.calrevex.one.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

public class CallQualityContent extends BaseCallWidget implements
		View.OnClickListener {
	ImageView qualityIndicator;

	Handler handler = new QualityHandler(this);

	private Thread monitorThread;

	

	public CallQualityContent(Context context) {
		super(context);
	}

	public CallQualityContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		qualityIndicator = (ImageView) findViewById(R.id.call_quality_indicator);		
		qualityIndicator.setVisibility(View.INVISIBLE);		
	}

	
	@Override
	protected int getContentLayout() {
		return R.layout.calling_quality_view;
	}

	@Override
	public void setCall(SipCall call) {
	}

	

	public synchronized void startMonitor(SipCall call) {
		// A second start while a monitor is running is ignored, even for a different call.
		if (monitorThread == null) {
			Logger.info("CallQualityContent Call quality monitor starting...");

			monitorThread = new Thread(new QualityMonitor(this, call),
					QualityMonitor.class.getName());
			monitorThread.start();
		} else {
			Logger.debug("CallQualityContent Call quality monitor already started");
		}
	}

	public synchronized void stopMonitor() {
		if (monitorThread != null) {
			Logger.info("CallQualityContent Call quality monitor stopping...");

			monitorThread.interrupt();
			// Clearing the field at once lets a later start create a new thread even if the
			// interrupted one has not finished yet.
			monitorThread = null;
		}
	}

	@Override
	public void onClick(View v) {
	}
}
