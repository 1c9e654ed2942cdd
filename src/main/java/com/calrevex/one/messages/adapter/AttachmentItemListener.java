/*
 * Callbacks for an attachment row: click handling, view binding and an auto-load flag.
 */
package com.calrevex.one.messages.adapter;

import android.view.View;

public interface AttachmentItemListener {
    public void onAttachmentClick(View view);

    public void bindAttachmentView(View view);

    public boolean shouldAutoLoad();
}
