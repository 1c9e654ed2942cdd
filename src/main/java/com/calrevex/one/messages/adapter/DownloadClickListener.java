/*
 * Forwards a download-button click to the message bubble. The button thus acts exactly like a tap
 * on the bubble, whose current listener decides what happens.
 */
package com.calrevex.one.messages.adapter;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final BaseAttachmentRow owner;
    final ViewHolder holder;

    DownloadClickListener(BaseAttachmentRow owner, ViewHolder holder) {
        super();
        this.owner = owner;
        this.holder = holder;
    }

    public void onClick(View param) {
        this.holder.messageLayout.performClick();
    }
}
