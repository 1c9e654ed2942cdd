/*
 * Opens the active-call options popup at the view's anchor, one at a time. A click while
 * optionsPopup is set does nothing, and the dismiss listener clears the field.
 */
package com.calrevex.one.dialer;

import android.view.View;

	class PopupMenuClickListener implements View.OnClickListener
	{
		final ContentViewActiveCall contentView;
		
		PopupMenuClickListener(ContentViewActiveCall contentView)
		{
			this.contentView = contentView;
		}

		@Override
		public void onClick(View view)
		{
			if (contentView.optionsPopup == null)
			{
				contentView.dismissOptionsPopup();

				contentView.optionsPopup = new ActiveCallOptionsPopup(contentView, contentView.anchorView);
				contentView.optionsPopup.setOnDismissListener(new PopupDismissListener(this));

				int offsetX = -contentView.anchorView.getMeasuredWidth() / 2;
				int offsetY = -contentView.anchorView.getMeasuredHeight() / 2;

				// Shown with no horizontal shift and raised by half the anchor's measured height.
				// For example, a 120-pixel anchor gives offsetY -60.
				contentView.optionsPopup.showAtAnchor(0, offsetY);
			}
		}
	}
