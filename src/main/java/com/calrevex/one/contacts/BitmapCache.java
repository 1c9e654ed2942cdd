/*
 * Caches bitmaps by key through soft references, so the garbage collector may drop them under
 * memory pressure, and remembers keys whose load produced no bitmap. Loads report in through
 * onBitmapLoaded. get returns the cached bitmap, or else loadDefault, and calls the onMiss hook
 * when the bitmap is absent or was collected.
 */
package com.calrevex.one.contacts;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;

public class BitmapCache implements BitmapCallback
{
    private final HashMap bitmaps = new HashMap();
    private final HashSet<String> missing = new HashSet<String>();

    @Override
    public synchronized void onBitmapLoaded(String key, Bitmap bmp)
    {
        if (bmp != null) {
            bitmaps.put(key, wrap(bmp));
        } else {
            missing.add(key);
        }
    }

    private Reference wrap(Bitmap bmp)
    {
        return new SoftReference(bmp);
    }

    protected void onMiss(String key) {}

    protected Bitmap loadDefault()
    {
        return null;
    }

    public synchronized Bitmap get(String key)
    {
        // Checked first: once a key is marked missing, a later successful load does not change
        // what get returns, and onMiss is not called for that key.
        if (missing.contains(key)) {
            return loadDefault();
        }

        Reference r = (Reference) bitmaps.get(key);
        if (r != null) {
            Bitmap bmp = (Bitmap)r.get();
            if (bmp != null) {
                return bmp;
            }
        }
        onMiss(key);
        return loadDefault();
    }
}
