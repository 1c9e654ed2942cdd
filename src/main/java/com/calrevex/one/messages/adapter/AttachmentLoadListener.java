/*
 * Adapts the image loader's listener so that a load result reaches a row only if the view still
 * shows the same list position. Each callback compares the view's tag with the position captured
 * at construction, and the tag must be an Integer. On a match the callback forwards to one of
 * three abstract hooks, so subclasses see no results for recycled views. Cancellation is reported
 * through onLoadFailed.
 */
package com.calrevex.one.messages.adapter;

import android.graphics.Bitmap;
import android.view.View;

public abstract class AttachmentLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {
    private int position;

    public AttachmentLoadListener(final int position) {
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // A recycled view carries a newer position in its tag, so a late callback for the old row
        // is dropped. A tag that is not an Integer throws ClassCastException.
        if (((Integer) view.getTag()).intValue() == position) {
            com.voipswitch.util.Logger.debug("zxz onStart");
            onLoadStarted(imageUri, view);
        } else {
            com.voipswitch.util.Logger.debug("zxz onStartBlocked");
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        if (((Integer) view.getTag()).intValue() == position) {
            onLoadFailed(imageUri, view);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (((Integer) view.getTag()).intValue() == position) {
            com.voipswitch.util.Logger.debug("zzz not blocked for pos: " + position);
            onLoadComplete(imageUri, view, loadedImage);
        } else {
            com.voipswitch.util.Logger.debug("zzz blocked");
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (((Integer) view.getTag()).intValue() == position) {
            onLoadFailed(imageUri, view);
        }
    }

    public abstract void onLoadFailed(String imgPath, View image);

    public abstract void onLoadStarted(String imgPath, View view);

    public abstract void onLoadComplete(String imgPath, View image, Bitmap bitmap);
}
