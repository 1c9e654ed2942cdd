// Stand-in for the image-crop code's ImageManager (com.android.camera.ImageManager): the list of
// images behind a Uri.
package com.android.camera;

import android.content.ContentResolver;
import android.net.Uri;

import com.android.camera.a.ImageList;

public class ImageManager {
	/** The images under uri; sort (1 = ascending) only orders lists of many, this one holds uri's image. */
	public static ImageList a(ContentResolver resolver, Uri uri, int sort) {
		return new ImageList(resolver);
	}
}
