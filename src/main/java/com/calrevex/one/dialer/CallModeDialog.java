/*
 * Shows a translucent dialog for one number that offers two ways to place the call. The VoIP
 * button hands the number to placeSipCall and the other button to placeCallThrough. Each goes
 * through a listener that reads the dialog's number field at click time and then dismisses the
 * dialog. onCreate strips every "sip:" substring before wiring the buttons, so both paths get the
 * bare number.
 */
package com.calrevex.one.dialer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.voipswitch.contacts.Contact;

public class CallModeDialog extends Dialog {
	/**
	 * Package-visible so the click listeners can read it; onCreate rewrites it, e.g. "sip:5551234"
	 * becomes "5551234".
	 */
	String number;

	private TextView titleView;
	private TextView voipButton;
	private TextView thruButton;

	public CallModeDialog(Context context, String number) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.number = number;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no number there is nothing to call, so the dialog closes before any layout is
		// inflated.
		if (number == null) {
			dismiss();
		} else {
			// remove any sip prefix
			number = number.replace("sip:", "");

			setContentView(R.layout.native_callmode_dialog);

			titleView = (TextView) findViewById(R.id.dialog_title);

			voipButton = (TextView) findViewById(R.id.callmode_dialog_voip);
			voipButton.setOnClickListener(new CallthroughVoipClickListener(
					this));

			thruButton = (TextView) findViewById(R.id.callmode_dialog_thru);
			thruButton.setOnClickListener(new CallthroughThruClickListener(
					this));

			Contact contact = VippieApplication.getContactsCache().findContact(
					number, false);

			// Two numbers get fixed titles; any other number shows the display name resolved from
			// the contact lookup.
			if (number.equals("181")) {
				titleView.setText("CSR");
			} else if (number.equals("123")) {
				titleView.setText("Top up");
			} else {
				titleView.setText(VippieApplication.resolveDisplayName(contact,
						number));
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		this.dismiss();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
