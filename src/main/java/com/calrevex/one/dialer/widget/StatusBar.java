/*
 * Builds its three children in code (icon, registration text and account text) in one vertically
 * centred row. Callers set each part separately, and setStatusIcon takes the registration state's
 * string resource id to choose the icon.
 */
package com.calrevex.one.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.R;

/**
 * The dialer's status line: an icon and the registration state, followed by an optional account
 * state text.
 */
public class StatusBar extends LinearLayout {

	private final ImageView statusIcon;
	private final TextView registerStateText;
	private final TextView accountStateText;

	public StatusBar(Context context) {
		this(context, null);
	}

	public StatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		statusIcon = new ImageView(context);
		registerStateText = new TextView(context);
		accountStateText = new TextView(context);
		// Eight raw pixels of left padding, not dp, keep the account text apart from the
		// registration text.
		accountStateText.setPadding(8, 0, 0, 0);
		addView(statusIcon);
		addView(registerStateText);
		addView(accountStateText);
	}

	/** The icon for a registration state, given by the state's text: green when registered. */
	public void setStatusIcon(int stateResId) {
		// The choice is by resource id: R.string.account_registered picks the green icon, and any
		// other state id picks the gray one.
		statusIcon.setImageResource(stateResId == R.string.account_registered ? R.drawable.ic_status_green
				: R.drawable.ic_status_gray);
	}

	public void setRegisterStateText(int resId) {
		registerStateText.setText(resId);
	}

	/** A null text hides the account state. */
	public void setAccountStateText(String text) {
		accountStateText.setText(text);
		accountStateText.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}
}
