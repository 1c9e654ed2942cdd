/*
 * Click handler that only forwards a tap to the in-call view's showCallOptions.
 */
package com.calrevex.one.dialer;

import android.view.View;

/**
 * A tap on the in-call screen brings its controls back.
 */
class ShowOptionsClickListener implements View.OnClickListener {

	final ContentViewActiveCall contentView;

	ShowOptionsClickListener(ContentViewActiveCall contentView) {
		this.contentView = contentView;
	}

	@Override
	public void onClick(View v) {
		contentView.showCallOptions();
	}
}
