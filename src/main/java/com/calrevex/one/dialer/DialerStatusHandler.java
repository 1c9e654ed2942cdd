/*
 * Applies dialer UI updates posted to the activity's handler, chosen by message code. Code 5 sets
 * the balance button text, 10 refreshes the balance source, 7 and 9 show or hide the add-contact
 * and clear icons, and 8 sets the registration text and icon from arg1. Any other code is ignored.
 * Work runs on the handler's looper, so code on other threads reaches these views by posting here.
 */
package com.calrevex.one.dialer;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.balance.BalanceSource;
import com.calrevex.one.features.balance.RefreshEvent;

class DialerStatusHandler extends Handler {
	final DialerActivity activity;

	DialerStatusHandler(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5: {
			// msg.obj must be a String; DialerBalanceListener posts the balance text here.
			SpannableString balanceString = buildStatusText((String) msg.obj);
			this.activity.balanceButton.setText(balanceString, TextView.BufferType.SPANNABLE);
			break;
		}

		case 10: {
			BalanceSource source = VippieApplication.getFeatures().getBalanceSource();
			// With no balance source configured, this message does nothing.
			if (source != null) {
				source.refresh(RefreshEvent.REFRESH);
			}
			break;
		}

		case 7:
			this.activity.addContactIcon.setVisibility(ImageView.VISIBLE);
			this.activity.clearNumberIcon.setVisibility(ImageView.VISIBLE);
			break;

		case 9:
			this.activity.addContactIcon.setVisibility(ImageView.INVISIBLE);
			this.activity.clearNumberIcon.setVisibility(ImageView.INVISIBLE);
			break;

		case 8:
			if (this.activity.statusBar != null) {
				// arg1 carries the same kind of string resource id that AccountStateUpdater passes
				// to these two calls.
				this.activity.statusBar.setRegisterStateText(msg.arg1);
				this.activity.statusBar.setStatusIcon(msg.arg1);
			}
			break;
		}
	}

	private SpannableString buildStatusText(String balanceString) {
		SpannableString statusColor = null;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		String accountBalanceStr = this.activity.getString(R.string.msg_account_state);
		statusColor = new SpannableString(balanceString);
		// Low-density screens get the bare balance. Above that, the localized label, a colon and a
		// newline come first. Example: label Balance and text 5.00 give Balance, colon, newline,
		// 5.00, and the color span covers indices 0 to 8, which is the label plus the colon.
		if (dm.densityDpi > DisplayMetrics.DENSITY_LOW) {
			statusColor = new SpannableString(accountBalanceStr + ":\n" + balanceString);
			int violetColor = activity.getResources().getColor(R.color.vippie_violet_light);
			statusColor.setSpan(new ForegroundColorSpan(violetColor), 0, accountBalanceStr.length() + 1, 0);

			// Exactly default density also shrinks the label and colon to 70 percent; higher
			// densities keep them at full size.
			if (dm.densityDpi == DisplayMetrics.DENSITY_DEFAULT) {
				statusColor.setSpan(new RelativeSizeSpan((float) 0.7), 0, accountBalanceStr.length() + 1, 0);
			}
		}
		return statusColor;
	}
}
