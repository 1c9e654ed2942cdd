/*
 * Long-click listener for the view button; it returns false, so the long click is not consumed.
 */
package com.calrevex.one.messages.adapter;

import android.view.View;

class ButtonLongClickListener implements View.OnLongClickListener {
    final BaseAttachmentRow owner;

    ButtonLongClickListener(BaseAttachmentRow owner) {
        super();
        this.owner = owner;
    }

    public boolean onLongClick(View param) {
        return false;
    }
}
