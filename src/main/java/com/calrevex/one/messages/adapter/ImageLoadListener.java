/*
 * Reacts to thumbnail loads for an attachment row. The spinner shows while loading and hides on
 * completion, failure or cancellation. When a load starts it clears the view's background and
 * switches to centre-crop, undoing the centred download icon and the background set by other
 * binding paths.
 */
package com.calrevex.one.messages.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.voipswitch.util.Logger;

class ImageLoadListener extends AttachmentLoadListener {
    final BaseAttachmentRow owner;
    final ViewHolder holder;

    ImageLoadListener(BaseAttachmentRow owner, int position, ViewHolder holder) {
        super(position);
        this.owner = owner;
        this.holder = holder;
    }

    public void onLoadFailed(String imageUri, View view) {
        this.holder.spinner.setVisibility(View.GONE);
    }

    public void onLoadStarted(String imageUri, View view) {
        Logger.debug("MessagesListAdapter onLoadingStarted");
        this.holder.spinner.setVisibility(View.VISIBLE);
        // The view must be an ImageView; rows pass their attachmentImage.
        view.setBackgroundDrawable(null);
        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
        this.holder.spinner.setVisibility(View.GONE);
    }
}
