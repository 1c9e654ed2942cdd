/*
 * Reacts to dialpad events for the activity. Typing shows or hides the add-contact and clear icons
 * through handler messages 7 and 9. Showing the dialpad calls onCallEnded, and the call key starts
 * a call. A selected rate becomes a message for the call helper's handler, delayed until 2.5
 * seconds after the activity's lastUpdate.
 */
package com.calrevex.one.dialer;

import android.os.Message;

import com.calrevex.one.R;
import com.calrevex.one.dialer.widget.DialpadCallback;
import com.calrevex.one.features.balance.CurrencyFormatter;
import com.calrevex.one.features.ratecheck.RateInfo;

class DialpadListener implements DialpadCallback {

	final DialerActivity activity;

	DialpadListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onText(String text, int mode) {
		if (text.length() > 0) {
			this.activity.handler.sendEmptyMessage(7);
		} else {
			this.activity.handler.sendEmptyMessage(9);
		}
	}

	@Override
	public void onShow() {
		this.activity.onCallEnded();
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onSelected(RateInfo rateInfo) {
		if (this.activity.callHelper != null) {
			// The credit text combines the app name with the formatted rate and its suffix, and is
			// carried as message 2.
			String creditInfo = this.activity.getString(R.string.dialer_msg_number_non_vippie,
					this.activity.getString(R.string.app_name),
					CurrencyFormatter.formatAmount(rateInfo.rate) + this.activity.getString(R.string.dialpad_rate_suffix));
			Message msg = new Message();
			msg.what = 2;
			msg.obj = creditInfo;
			sendDelayedMessage(msg);
		}
	}

	@Override
	public void onDigit(int id) {
		switch (id) {
		case R.id.dialpad_btn_dialer_call:
			this.activity.callFromDialpad();
			break;
		}
	}

	private void sendDelayedMessage(Message message) {
		// The message is dropped when the helper is missing or not showing.
		if ((this.activity.callHelper != null) && (this.activity.callHelper.isShowing())) {
			long elapsed = System.currentTimeMillis() - this.activity.lastUpdate;
			// Example: a lastUpdate 1000 ms ago gives a 1500 ms delay; one 3000 ms ago gives -500,
			// which is clamped to 0.
			long delay = 2500L - elapsed;
			if (delay <= 0)
				delay = 0;
			this.activity.callHelper.getHandler().sendMessageDelayed(message, delay);
		}
	}

}
