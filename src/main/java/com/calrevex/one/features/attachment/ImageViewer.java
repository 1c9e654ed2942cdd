/*
 * Shows a local image file full screen, sized to the screen by its aspect ratio. onCreate reads
 * the 'extra_uri' string, measures the screen, and decodes the file once only to learn its
 * dimensions. applyOrientation then fits the view to the screen width in portrait or the screen
 * height in landscape, and passes the URI to the shared Universal Image Loader for display.
 * Configuration changes re-measure and refit the view, any touch closes the viewer, and exits use
 * a fade transition. A static flag records whether an instance exists.
 */
package com.calrevex.one.features.attachment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrevex.one.R;
import com.calrevex.one.BaseActivity;
import com.calrevex.one.messages.adapter.BaseAttachmentRow;
import com.voipswitch.util.Logger;

public class ImageViewer extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, and read through isVisible().
	 */
	private static boolean visible = false;
	private ImageView imageView;
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	private LinearLayout rootLayout;
	private int screenHeight;
	private int screenWidth;
	private int imageHeight;
	private int imageWidth;
	private Bitmap bitmap;
	private Uri imageUri;

	/**
	 * Stores the URI string under the key onCreate reads back.
	 */
	public static void putUriExtra(Intent intent, String uri) {
		intent.putExtra("extra_uri", uri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		visible = true;
		setContentView(R.layout.image_viewer);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		imageView = (ImageView) findViewById(R.id.image);
		rootLayout = (LinearLayout) findViewById(R.id.layout);

		imageUri = Uri.parse(getIntent().getStringExtra("extra_uri"));
		measureScreen();

		// If the file cannot be decoded, a toast is shown and the viewer closes without sizing the
		// view.
		if (loadBitmap()) {
			applyOrientation(getResources().getConfiguration().orientation);
		}
		else {
			Toast.makeText(ImageViewer.this, R.string.image_not_ready, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		visible = false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private boolean loadBitmap() {
		// Only the URI's path is used, so it must name a local file; the full bitmap is decoded
		// just to read its size and is recycled at once, while display goes through the image
		// loader.
		bitmap = BitmapFactory.decodeFile(imageUri.getPath());
		if (bitmap != null) {
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			bitmap.recycle();
			return true;
		}
		return false;
	}

	private void measureScreen() {
		// If the layout is not found, the screen size stays 0 and both fit methods then do
		// nothing.
		if (rootLayout != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				screenWidth = size.x;
				screenHeight = size.y;
			} else {
				screenWidth = getWindowManager().getDefaultDisplay().getWidth();
				screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		measureScreen();
		applyOrientation(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}

	private void applyOrientation(int orientation) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fitToHeight();
			Logger.debug("Orientation: Landscape");
		}
		else {
			fitToWidth();
			Logger.debug("Orientation: Portrait");
		}
		imageView.invalidate();
	}

	private void fitToWidth() {
		if (imageView != null) {
			if (screenWidth > 0) {
				// Example: a 400x300 image on a screen 1080 wide gives a ratio of 0.75 and a view
				// of 1080x810.
				float invertedRatio = (float) imageHeight / (float) imageWidth;
				ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
				layoutParams.width = screenWidth;
				layoutParams.height = (int) (invertedRatio * screenWidth);
				imageView.setLayoutParams(layoutParams);
				loadImage(imageUri);
			}
		}
	}

	private void fitToHeight() {
		if (imageView != null) {
			if (screenHeight > 0) {
				// Example: a 400x300 image on a screen 720 high gives a ratio of 0.75, a width of
				// 720 / 0.75 = 960, and a view of 960x720.
				double invertedRatio = (double) imageHeight / (double) imageWidth;
				ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
				layoutParams.width = (int) ((double) screenHeight / invertedRatio);
				layoutParams.height = screenHeight;
				imageView.setLayoutParams(layoutParams);
				loadImage(imageUri);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch closes the viewer; the isFinishing check keeps later events of the same
		// gesture from calling finish again.
		if (!isFinishing()) {
			finish();
		}
		return super.onTouchEvent(event);
	}

	protected void loadImage(Uri uri) {
		Logger.debug("xxx start inJustDecodeBounds");
		imageLoader.displayImage(uri.toString(), imageView, BaseAttachmentRow.fullImageOptions);
	}

	public static boolean isVisible() {
		return visible;
	}
}
