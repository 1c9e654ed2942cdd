/*
 * Shows a contact's details as a popup over the regular contact info screen, with its own layout,
 * a popup title color, a close button and, unless share picking, a back button.
 */
package com.calrevex.one.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.R;

public class ContactInfoActivityPopup extends ContactInfoActivity {
	private ImageView closeButton;
	private ImageView backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBackgroundColor(getResources().getColor(R.color.contact_info_popup_top_bar_bg));
		closeButton = (ImageView) findViewById(R.id.close_btn);
		closeButton.setOnClickListener(new PopupBackListener(this));

		backButton = (ImageView) findViewById(R.id.back_btn);
		// While share picking, the back button is removed from the layout entirely and gets no
		// listener.
		if (isSharePicking()) {
			backButton.setVisibility(View.GONE);
		} else {
			backButton.setOnClickListener(new PopupPickNumberListener(this));
		}
	}

	public void toggleFavorite() {
		// CLEAR_TOP drops any screens stacked above an existing dialer tabs instance, and the
		// popup then finishes.
		Intent intent = new Intent(this, DialerTabsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Unlike the contacts popup, this one shows no dialpad, so its back button always finishes.
	 */
	boolean isDialpadVisible() {
		return false;
	}

	void dismissDialpad() {
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.contact_info_popup;
	}
}
