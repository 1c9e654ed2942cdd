package com.calrevex.one.messages.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.voipswitch.util.Logger;

class ImageLoadListener extends AttachmentLoadListener {
    final BaseAttachmentRow owner;
    final ViewHolder holder;

    ImageLoadListener(BaseAttachmentRow baseattachmentrow, int i, ViewHolder holder) {
        super(i);
        this.owner = baseattachmentrow;
        this.holder = holder;
    }

    public void onLoadFailed(String paramString, View paramView) {
        this.holder.spinner.setVisibility(View.GONE);
    }

    public void onLoadStarted(String paramString, View paramView) {
        Logger.debug("MessagesListAdapter onLoadingStarted");
        this.holder.spinner.setVisibility(View.VISIBLE);
        // When loading starts for this row, the placeholder background is cleared and the view
        // switches to center-crop.
        paramView.setBackgroundDrawable(null);
        ((ImageView) paramView).setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void onLoadComplete(String paramString, View paramView, Bitmap paramBitmap) {
        this.holder.spinner.setVisibility(View.GONE);
    }
}
