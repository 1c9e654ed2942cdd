// Stand-in for the image-crop code's Util class (com.android.camera.Util, "ab" in the app's
// build): quiet closing and sampled decoding of an image Uri.
package com.android.camera;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class ab {
	/** Closes c, ignoring null and any error. */
	public static void a(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException | RuntimeException e) {
			android.util.Log.w("Util", "close failed: " + e);
		}
	}

	/**
	 * Decodes the image at uri, halving it while both sides stay at least minSide px; null when it
	 * cannot be read.
	 */
	public static Bitmap decodeSampled(ContentResolver resolver, Uri uri, int minSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(resolver, uri, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= minSide && options.outHeight / (sample * 2) >= minSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return decode(resolver, uri, options);
	}

	private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = resolver.openInputStream(uri);
			return in == null ? null : BitmapFactory.decodeStream(in, null, options);
		} catch (IOException | SecurityException e) {
			android.util.Log.w("Util", "cannot read " + uri + ": " + e);
			return null;
		} finally {
			a(in);
		}
	}
}
