/*
 * Click listener that starts a new download of the owning row's attachment; it is set on rows that
 * are not yet downloaded.
 */
package com.calrevex.one.messages.adapter;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final BaseAttachmentRow owner;

    RetryClickListener(BaseAttachmentRow owner) {
        super();
        this.owner = owner;
    }

    public void onClick(View param) {
        this.owner.downloadAttachment();
    }
}
