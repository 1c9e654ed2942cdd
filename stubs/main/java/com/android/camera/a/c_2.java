// Stand-in for the image-crop code's gallery image (com.android.camera.gallery.IImage, "c" in the
// app's build): a picture behind a file or content Uri.
package com.android.camera.a;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.camera.ab;

public class c_2 {
	/** A "thumbnail" keeps both sides at least this many px, enough for a 1024 x 768 attachment. */
	private static final int THUMB_MIN_SIDE = 768;

	private final ContentResolver resolver;
	private final Uri uri;

	c_2(ContentResolver resolver, Uri uri) {
		this.resolver = resolver;
		this.uri = uri;
	}

	/** The file path of the image: the path of a file Uri, MediaStore's DATA column otherwise. */
	public String a() {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		} catch (RuntimeException e) {
			android.util.Log.w("UriImage", "no path for " + uri + ": " + e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The image scaled down for display. An image reached by Uri has no rotation of its own (its
	 * EXIF rotation is read by aa), so rotateAsNeeded leaves it as decoded.
	 */
	public Bitmap a(boolean rotateAsNeeded) {
		return ab.decodeSampled(resolver, uri, THUMB_MIN_SIDE);
	}
}
