/*
 * Toggles the row's spinner while an audio preview drawable loads: it is shown on start and hidden
 * on completion, failure or cancellation. The position check in AttachmentLoadListener stops these
 * calls for a view that now shows another row.
 */
package com.calrevex.one.messages.adapter;

import android.graphics.Bitmap;
import android.view.View;

class AudioLoadListener extends AttachmentLoadListener {
    final AudioAttachmentRow owner;
    final ViewHolder holder;

    AudioLoadListener(AudioAttachmentRow owner, int position, ViewHolder holder) {
        super(position);
        this.owner = owner;
        this.holder = holder;
    }

    public void onLoadFailed(String imageUri, View view) {
        holder.spinner.setVisibility(View.GONE);
    }

    public void onLoadStarted(String imageUri, View view) {
        holder.spinner.setVisibility(View.VISIBLE);
    }

    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.spinner.setVisibility(View.GONE);
    }
}
