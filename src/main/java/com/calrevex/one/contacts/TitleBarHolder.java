/*
 * Wraps a title bar's icon and text views; the icon starts hidden, and setIcon shows it whenever
 * an image is set.
 */
package com.calrevex.one.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.R;

public class TitleBarHolder {
	private ImageView icon;
	protected TextView title;

	public TitleBarHolder(View view) {
		icon = (ImageView) view.findViewById(R.id.activity_title_icon);	
		title = (TextView) view.findViewById(R.id.activity_title);
		setIconVisible(false);
	}

	public void setIcon(int res) {
		icon.setImageResource(res);
		setIconVisible(true);
	}

	public void setTitle(String s) {
		title.setText(s);
	}

	/**
	 * Uses GONE rather than INVISIBLE, so a hidden icon takes no space.
	 */
	public void setIconVisible(boolean visible) {
		icon.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
