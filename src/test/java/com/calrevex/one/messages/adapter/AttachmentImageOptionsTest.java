/*
 * Reads the two static image loader option sets that the chat's attachment rows use and checks how
 * each caches, samples and decodes.
 */
package com.calrevex.one.messages.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the chat has its attachment thumbnails and full images loaded. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentImageOptionsTest {

    @Test
    public void thumbnailsAreCachedAndSampledFullImagesOnlyKeptInMemory() {
        // Shared static options, read directly without building a row.
        DisplayImageOptions thumbnail = BaseAttachmentRow.thumbnailOptions;
        assertTrue(thumbnail.shouldShowImageOnLoading());
        assertTrue(thumbnail.isResetViewBeforeLoading());
        assertTrue(thumbnail.isCacheInMemory());
        assertTrue(thumbnail.isCacheOnDisc());
        // Sampling by powers of two lets the loader decode a smaller bitmap from a large image.
        assertEquals(ImageScaleType.IN_SAMPLE_POWER_OF_2, thumbnail.getImageScaleType());
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, and has no alpha channel.
        assertEquals(Bitmap.Config.RGB_565, thumbnail.getDecodingOptions().inPreferredConfig);

        DisplayImageOptions full = BaseAttachmentRow.fullImageOptions;
        assertFalse(full.shouldShowImageOnLoading());
        assertTrue(full.isResetViewBeforeLoading());
        assertTrue(full.isCacheInMemory());
        // Full images are kept only in memory, not on disc, while thumbnails are kept in both.
        assertFalse(full.isCacheOnDisc());
        assertEquals(Bitmap.Config.RGB_565, full.getDecodingOptions().inPreferredConfig);
    }
}
