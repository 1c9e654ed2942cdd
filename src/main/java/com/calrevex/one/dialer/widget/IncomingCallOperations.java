/*
 * Horizontal row of three image buttons, built in code, for answering with audio, answering with
 * video and rejecting an incoming call. The view is the click listener for all three and passes
 * the clicked button to one ViewClickCallback, which tells them apart by view id. Until
 * setCallback is called, clicks are dropped.
 */
package com.calrevex.one.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.calrevex.one.R;

/**
 * Answer, answer with video and reject buttons for an incoming call; a click goes to the callback
 * with the button, whose id says which it was.
 */
public class IncomingCallOperations extends LinearLayout implements View.OnClickListener {

	private ViewClickCallback callback;

	public IncomingCallOperations(Context context) {
		this(context, null);
	}

	public IncomingCallOperations(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		addButton(context, R.id.call_operation_answer_audio, android.R.drawable.sym_action_call);
		addButton(context, R.id.call_operation_answer_video, android.R.drawable.ic_menu_camera);
		addButton(context, R.id.call_operation_reject, android.R.drawable.ic_menu_close_clear_cancel);
	}

	private void addButton(Context context, int id, int icon) {
		ImageButton button = new ImageButton(context);
		button.setId(id);
		button.setImageResource(icon);
		button.setOnClickListener(this);
		// Width 0 with weight 1 gives each visible button an equal share of the row.
		addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setCallback(ViewClickCallback callback) {
		this.callback = callback;
	}

	/** Hides the video answer when the call offers no video. */
	public void setVideoAvailable(boolean available) {
		// GONE rather than INVISIBLE, so the two remaining buttons spread into the freed space.
		findViewById(R.id.call_operation_answer_video).setVisibility(available ? VISIBLE : GONE);
	}

	@Override
	public void onClick(View view) {
		if (callback != null) {
			callback.onClick(view);
		}
	}
}
