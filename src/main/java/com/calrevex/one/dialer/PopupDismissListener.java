/*
 * When the popup closes, clears the view's popup reference so the next click can open a new one.
 * It then reshows the call options if the call is active and not on hold.
 */
package com.calrevex.one.dialer;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener
	{
		final PopupMenuClickListener popupClickListener;

		PopupDismissListener(PopupMenuClickListener popupClickListener)
		{
			this.popupClickListener = popupClickListener;
		}

		@Override
		public void onDismiss()
		{
			popupClickListener.contentView.optionsPopup = null;

			if (!popupClickListener.contentView.isOnHold() && popupClickListener.contentView.isCallActive())
			{
				popupClickListener.contentView.showCallOptions();
			}
		}
	}
