/*
 * SurfaceView for a camera preview that sizes itself once to three eighths of the offered width at
 * a 4:3 ratio, shrinking to fit the offered height.
 */
package com.calrevex.one.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView {
	private int width = 0;
	private int height = 0;

	public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHolder();
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHolder();
	}

	private void initHolder() {
		SurfaceHolder holder = getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is computed on the first pass and reused afterwards, unless either side came
		// out zero. For example, 800x400 gives 300x225, while 800x200 gives 200 high and 266 wide.
		if (width == 0 || height == 0) {
			int actualWidth = MeasureSpec.getSize(widthMeasureSpec);
			int actualHeight = MeasureSpec.getSize(heightMeasureSpec);

			width = actualWidth * 3 / 8;
			height = width * 3 / 4;

			// Height is limited: derive the width from it to keep 4:3
			if (height > actualHeight) {
				height = actualHeight;
				width = height * 4 / 3;
			}
		}

		setMeasuredDimension(width, height);
	}
}
