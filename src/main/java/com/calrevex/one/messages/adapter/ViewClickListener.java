/*
 * Forwards a view-button click to the message bubble, so the button opens the attachment through
 * the bubble's own click listener.
 */
package com.calrevex.one.messages.adapter;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    final BaseAttachmentRow owner;
    final ViewHolder holder;

    ViewClickListener(BaseAttachmentRow owner, ViewHolder holder) {
        super();
        this.owner = owner;
        this.holder = holder;
    }

    public void onClick(View param) {
        this.holder.messageLayout.performClick();
    }
}
