// Stand-in for the image-crop activity (com.android.camera.CropImage): crops the centre of the
// data Uri's image to aspectX:aspectY, scales it to outputX x outputY, shows it, and on OK writes
// it as JPEG to the "output" Uri and returns that Uri as the result data.
package com.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
	private Bitmap cropped;
	private Uri output;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		output = extras.getParcelable("output");
		int outputX = extras.getInt("outputX");
		int outputY = extras.getInt("outputY");
		Bitmap source = getIntent().getData() == null ? null
				: ab.decodeSampled(getContentResolver(), getIntent().getData(), Math.max(outputX, outputY));
		if (source == null || output == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The crop box is fixed to the centre here, whereas the real crop screen lets the user
		// move and resize it before saving.
		cropped = crop(source, extras.getInt("aspectX"), extras.getInt("aspectY"), outputX, outputY, extras.getBoolean("scale", true));

		ImageView preview = new ImageView(this);
		preview.setImageBitmap(cropped);
		Button cancel = new Button(this);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		Button save = new Button(this);
		save.setText(android.R.string.ok);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		LinearLayout buttons = new LinearLayout(this);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(buttons);
		setContentView(layout);
	}

	/** The largest centred aspectX:aspectY part of source, scaled to outputX x outputY (up only when scale). */
	static Bitmap crop(Bitmap source, int aspectX, int aspectY, int outputX, int outputY, boolean scale) {
		int width = source.getWidth();
		int height = source.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			if (width * aspectY > height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		Bitmap region = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
		if (outputX > 0 && outputY > 0 && (scale || width > outputX || height > outputY)) {
			region = Bitmap.createScaledBitmap(region, outputX, outputY, true);
		}
		return region;
	}

	private void save() {
		OutputStream out = null;
		try {
			out = getContentResolver().openOutputStream(output);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			setResult(RESULT_OK, new Intent().setData(output));
		} catch (IOException e) {
			android.util.Log.w("CropImage", "cannot write " + output + ": " + e);
			setResult(RESULT_CANCELED);
		} finally {
			ab.a(out);
		}
		finish();
	}
}
