/*
 * Builds a chat row for an incoming audio attachment through MessageFactory and binds it to an
 * inflated incoming row. It then waits until the image loader posts a bitmap and compares that
 * bitmap with the not-downloaded and downloaded drawables. The holder's tag and position are set
 * as the adapter sets them before binding, so the load callbacks are accepted.
 */
package com.calrevex.one.messages.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.calrevex.one.R;
import com.voipswitch.data.CallEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** J36: an audio message not yet downloaded shows its preview drawable, fixed in the code by its numeric id. */
@RunWith(RobolectricTestRunner.class)
public class AudioAttachmentRowTest {

    @Test
    public void anAudioMessageNotYetDownloadedShowsThePinnedPreview() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CallEntry message = new CallEntry(1, 0, "bob", "bob", "~[ATT:2:77.amr]", new Date(), 0, 2, null);
        // The factory picks the row type from the message; the cast below fails if it does not
        // make an audio row.
        AttachmentItemListener row = MessageFactory.create(message, new ListContext(context, new Handler(Looper.getMainLooper()), null));
        View view = LayoutInflater.from(context).inflate(R.layout.messages_incoming_list_row, null);
        ViewHolder holder = ViewHolder.fromView(view);
        // the list adapter's part for the row at position 0
        holder.attachmentImage.setTag(Integer.valueOf(0));
        // Tag and position both hold 0, so AttachmentLoadListener accepts the callbacks for this
        // view.
        holder.position = 0;

        ((AudioAttachmentRow) row).bindAttachment(holder);
        // The loader posts its result to the main looper; 100 polls of 50 ms wait up to five
        // seconds, idling the looper each time so the posted result is applied.
        for (int i = 0; i < 100 && !(holder.attachmentImage.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(holder.attachmentImage.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) holder.attachmentImage.getDrawable()).getBitmap();
        BitmapFactory.Options asShown = new BitmapFactory.Options();
        // Decoded as RGB_565, like the thumbnail options, because sameAs also compares the bitmap
        // config.
        asShown.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap pinned = BitmapFactory.decodeResource(context.getResources(), R.drawable.audio_attachment_not_downloaded, asShown);
        Bitmap other = BitmapFactory.decodeResource(context.getResources(), R.drawable.audio_attachment_downloaded, asShown);
        assertTrue(pinned.sameAs(shown));
        // The downloaded drawable must differ from the shown one, or the match above would prove
        // nothing.
        assertFalse(other.sameAs(shown));
        // The download button is visible while the audio is not yet downloaded.
        assertEquals(View.VISIBLE, holder.downloadButton.getVisibility());
    }
}
