package com.calrevex.one.messages.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Only toggles the spinner. Unlike ImageLoadListener, it leaves the background and scale type
 * alone.
 */
class AudioLoadListener extends AttachmentLoadListener {
    final AudioAttachmentRow owner;
    final ViewHolder holder;

    AudioLoadListener(AudioAttachmentRow audioattachmentrow, int i, ViewHolder holder) {
        super(i);
        owner = audioattachmentrow;
        this.holder = holder;
    }

    public void onLoadFailed(String paramString, View paramView) {
        holder.spinner.setVisibility(View.GONE);
    }

    public void onLoadStarted(String paramString, View paramView) {
        holder.spinner.setVisibility(View.VISIBLE);
    }

    public void onLoadComplete(String paramString, View paramView, Bitmap paramBitmap) {
        holder.spinner.setVisibility(View.GONE);
    }
}
