// Stand-in for the image-crop code's gallery image list (com.android.camera.gallery.IImageList):
// looks an image up by its Uri.
package com.android.camera.a;

import android.content.ContentResolver;
import android.net.Uri;

public class ImageList {
	private final ContentResolver resolver;

	public ImageList(ContentResolver resolver) {
		this.resolver = resolver;
	}

	/** The image at uri, or null for no uri. */
	public c_2 a(Uri uri) {
		return uri == null ? null : new c_2(resolver, uri);
	}
}
