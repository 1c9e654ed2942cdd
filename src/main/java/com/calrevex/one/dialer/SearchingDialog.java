/*
 * Dialog that walks the user through a number lookup and then offers call options. The constructor
 * inflates the layout, finds the views and wires the buttons to listeners that report to the given
 * CallOptionsListener. Callers then post state messages to getHandler, and SearchHandler updates
 * the sections and shows the dialog. Fields are package-visible so those handler and listener
 * classes can reach them.
 */
package com.calrevex.one.dialer;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.R;
import com.voipswitch.util.Logger;

public class SearchingDialog extends Dialog {

	/**
	 * Built with the no-argument Handler constructor during field setup, so it binds to the Looper
	 * of the thread that constructs the dialog, and messages are handled there.
	 */
	private Handler handler = new SearchHandler(this);

	TextView titleView;

	LinearLayout searchSection;
	LinearLayout foundSection;
	LinearLayout nonVippieSection;

	TextView messageView;
	TextView statusText;

	Context context;

	ImageView closeButton;

	CallOptionsListener callListener;

	public SearchingDialog(Context context, CallOptionsListener callListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		// The layout must be set before initViews, whose findViewById calls would otherwise return
		// null.
		setContentView(R.layout.searching_dialog);

		// context is assigned before initViews because initViews reads strings through it.
		this.context = context;
		this.callListener = callListener;

		initViews();
	}

	public Handler getHandler() {
		return handler;
	}

	private void initViews() {
		Logger.log("init dialog in handler");
		titleView = (TextView) findViewById(R.id.dialog_title_custom);
		messageView = (TextView) findViewById(R.id.dialer_msg_search_out);
		statusText = (TextView) findViewById(R.id.dialer_mgs_search_tv);

		titleView.setText(R.string.callmode_dialog_title);
		messageView.setText(context.getString(R.string.dialer_msg_searching_out,
				context.getText(R.string.app_name)));

		searchSection = (LinearLayout) findViewById(R.id.search_msg_section);
		foundSection = (LinearLayout) findViewById(R.id.found_vippie_msg_section);
		nonVippieSection = (LinearLayout) findViewById(R.id.non_vippie_msg_section);

		closeButton = (ImageView) findViewById(R.id.search_close_btn);

		setClickListeners();
	}

	public void setStatusText(String text) {
		statusText.setText(text);
	}

	public void setStatusText(int resId) {
		statusText.setText(resId);
	}

	private void setClickListeners() {
		ImageButton invite = (ImageButton) findViewById(R.id.invite_dialog);
		invite.setOnClickListener(new InviteClickListener(this));

		// One listener instance serves three buttons, so all of them lead to onPaidCall.
		PaidCallClickListener paidCall = new PaidCallClickListener(this);
		((ImageButton) findViewById(R.id.paid_call))
				.setOnClickListener(paidCall);
		((ImageButton) findViewById(R.id.callmode_dialog_audio))
				.setOnClickListener(paidCall);
		((ImageButton) findViewById(R.id.callmode_dialog_audio_vippie))
				.setOnClickListener(paidCall);
		((ImageButton) findViewById(R.id.callmode_dialog_freeaudio))
				.setOnClickListener(new FreeAudioClickListener(this));
		((ImageButton) findViewById(R.id.callmode_dialog_freevideo))
				.setOnClickListener(new FreeVideoClickListener(this));

		closeButton.setOnClickListener(new SearchCloseClickListener(this));
	}

	@Override
	public void dismiss() {
		// Queued messages are removed after closing because every SearchHandler case calls show
		// when the dialog is hidden, and a leftover message would reopen it.
		super.dismiss();

		// drop pending non-vippie (2), found-vippie (1) and wait (0) messages
		handler.removeMessages(2);
		handler.removeMessages(1);
		handler.removeMessages(0);
	}
}
