/*
 * Call-screen widget built from the calling_srtp_view layout that holds an SRTP indicator image;
 * setCall and onClick do nothing here.
 */
package com.calrevex.one.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.voipswitch.sip.SipCall;

public class CallSrtpContent extends BaseCallWidget implements View.OnClickListener {
	ImageView srtpIndicator;

	private Handler handler = new ContentImageHandler(this);
	

	public CallSrtpContent(Context context) {
		super(context);

	}

	public CallSrtpContent(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		srtpIndicator = (ImageView) findViewById(R.id.call_srtp_indicator);
		// As in the quality widget, the indicator is hidden right after inflation.
		srtpIndicator.setVisibility(View.INVISIBLE);
	}

	

	@Override
	protected int getContentLayout() {
		return R.layout.calling_srtp_view;
	}

	@Override
	public void setCall(SipCall call) {

	}

	@Override
	public void onClick(View v) {
	}
}
