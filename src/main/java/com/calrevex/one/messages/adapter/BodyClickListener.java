/*
 * Click listener that opens the owning row's attachment, in whatever viewer the row subclass
 * chooses.
 */
package com.calrevex.one.messages.adapter;

import android.view.View;

class BodyClickListener implements View.OnClickListener {
    final BaseAttachmentRow owner;

    BodyClickListener(BaseAttachmentRow owner) {
        super();
        this.owner = owner;
    }

    public void onClick(View param) {
        this.owner.openAttachment();
    }
}
