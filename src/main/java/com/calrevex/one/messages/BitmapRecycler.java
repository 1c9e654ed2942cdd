/*
 * Runnable that frees a bitmap's pixel memory when run, so the recycle can be posted to run later
 * rather than inline.
 */
package com.calrevex.one.messages;

import android.graphics.Bitmap;

class BitmapRecycler implements Runnable {

    final BaseMessageActivity activity;

    final Bitmap bitmap;

    BitmapRecycler(BaseMessageActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // After recycle the bitmap must not be drawn again, so post this only once no view still
        // shows it.
        bitmap.recycle();
    }
}
