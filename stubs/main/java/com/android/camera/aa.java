// Stand-in for the image-crop code's EXIF helper (ImageManager.getExifOrientation, "aa" in the
// app's build): the clockwise rotation an image file's EXIF orientation asks for.
package com.android.camera;

import android.media.ExifInterface;

import java.io.IOException;

public class aa {
	/** Degrees (0, 90, 180 or 270) for the file at path; 0 when it has no readable EXIF data. */
	public static int a(String path) {
		if (path == null) {
			return 0;
		}
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90: return 90;
				case ExifInterface.ORIENTATION_ROTATE_180: return 180;
				case ExifInterface.ORIENTATION_ROTATE_270: return 270;
				default: return 0;
			}
		} catch (IOException e) {
			android.util.Log.w("ImageManager", "no EXIF in " + path + ": " + e);
			return 0;
		}
	}
}
