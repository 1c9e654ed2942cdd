/*
 * Feedback notification widget with five face buttons plus OK and cancel. After inflation, faces 1
 * to 3 and cancel share one click handler while faces 4 and 5 and OK share another, both built
 * with this widget; showRedirection then swaps the face row for a single text line. Showing the
 * content from an intent only plays the notification sound.
 */
package com.calrevex.one.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;

public class PushFeedbackContent extends PushWidgetBase {

	private TextView feedbackText;
	private Button okButton;
	private Button cancelButton;
	FeedbackActionListener listener;
	private ImageButton faceButton1;
	private ImageButton faceButton2;
	private ImageButton faceButton3;
	private ImageButton faceButton4;
	private ImageButton faceButton5;
	private LinearLayout facesRow;
	/**
	 * Both handlers are created at construction, before onFinishInflate attaches them to the
	 * buttons.
	 */
	private View.OnClickListener faceSelectListener = new PushFeedbackOpenClick(this);
	private View.OnClickListener faceClickListener = new PushFeedbackMarketClick(this);
	Context context;

	public PushFeedbackContent(Context context) {
		super(context);
		this.context = context;
	}

	public PushFeedbackContent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public PushFeedbackContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Views and handlers are dropped on detach, so showRedirection must only be called while
		// the widget is attached.
		feedbackText = null;
		okButton = null;
		cancelButton = null;
		listener = null;
		faceSelectListener = null;
		faceClickListener = null;
		faceButton1 = null;
		faceButton2 = null;
		faceButton3 = null;
		faceButton4 = null;
		faceButton5 = null;
	}

	@Override
	protected void onFinishInflate() {
		// The layout must contain every one of these ids, since each button is used without a null
		// check.
		feedbackText = (TextView) findViewById(R.id.push_feedback_txt);
		facesRow = (LinearLayout) findViewById(R.id.faces_row);
		faceButton1 = (ImageButton) findViewById(R.id.ib1);
		faceButton2 = (ImageButton) findViewById(R.id.ib2);
		faceButton3 = (ImageButton) findViewById(R.id.ib3);
		faceButton4 = (ImageButton) findViewById(R.id.ib4);
		faceButton5 = (ImageButton) findViewById(R.id.ib5);
		faceButton1.setOnClickListener(faceClickListener);
		faceButton2.setOnClickListener(faceClickListener);
		faceButton3.setOnClickListener(faceClickListener);
		faceButton4.setOnClickListener(faceSelectListener);
		faceButton5.setOnClickListener(faceSelectListener);
		okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(faceSelectListener);
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(faceClickListener);
		super.onFinishInflate();
	}

	/**
	 * The given string replaces the faces row as the visible content; the views bound in
	 * onFinishInflate must exist.
	 */
	public void showRedirection(String email) {
			facesRow.setVisibility(View.GONE);
			feedbackText.setText(email);
			feedbackText.setVisibility(View.VISIBLE);
	}

	public void setListener(FeedbackActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void setNotificationContentFromIntent(Intent intent) {
		// The intent's extras are not read; the layout's static content is shown as inflated.
		VippieApplication.getSipManager().getSoundPlayer().playNotificationSound();
	}

	@Override
	protected int getNotificationLayout() {
		return R.layout.push_notification_feedback_content;
	}

}
