/*
 * Checks that AttachmentLoadListener passes the image loader's callbacks on to its own onLoad
 * hooks only while the view's tag still equals the row position the listener was made for.
 * Recorder logs the hooks that are reached, and the test calls the loader's interface methods
 * first with a matching tag and then with a changed one.
 */
package com.calrevex.one.messages.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Image loader callbacks reach the chat row only while its view still shows that row. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentLoadListenerTest {

    /**
     * Overrides the hooks a row implements and appends each call's name, so the order can be
     * compared as one string.
     */
    static class Recorder extends AttachmentLoadListener {
        final StringBuilder calls = new StringBuilder();

        Recorder(int position) {
            // The row position the listener was created for, compared with the view's tag on every
            // callback.
            super(position);
        }

        @Override public void onLoadFailed(String imgPath, View image) { calls.append("failed "); }
        @Override public void onLoadStarted(String imgPath, View view) { calls.append("started "); }
        @Override public void onLoadComplete(String imgPath, View image, Bitmap bitmap) { calls.append("complete "); }
    }

    @Test
    public void callbacksForAReusedViewAreDroppedAndCancelCountsAsFailure() {
        View view = new View(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder(3);
        ImageLoadingListener listener = recorder;
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);

        // Tag 3 matches the listener's position, so every callback gets through.
        view.setTag(3);
        listener.onLoadingStarted("file:///a.jpg", view);
        listener.onLoadingComplete("file:///a.jpg", view, bitmap);
        listener.onLoadingFailed("file:///a.jpg", view, new FailReason(FailReason.FailType.IO_ERROR, null));
        // A cancelled load reaches onLoadFailed, which is why "failed" appears twice.
        listener.onLoadingCancelled("file:///a.jpg", view);
        assertEquals("started complete failed failed ", recorder.calls.toString());

        // the view now shows row 7
        view.setTag(7);
        // With tag 7 none of these calls reaches a hook, so the log below is unchanged.
        listener.onLoadingStarted("file:///a.jpg", view);
        listener.onLoadingComplete("file:///a.jpg", view, bitmap);
        listener.onLoadingCancelled("file:///a.jpg", view);
        assertEquals("started complete failed failed ", recorder.calls.toString());
    }
}
