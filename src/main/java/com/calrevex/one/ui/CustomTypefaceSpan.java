/*
 * Text span that measures and draws text with MainTextView's shared custom typeface and turns on
 * subpixel text positioning.
 */
package com.calrevex.one.ui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.calrevex.one.widget.MainTextView;

public class CustomTypefaceSpan extends MetricAffectingSpan {

	/**
	 * Read once when the span is created and kept in this field for every later measure and draw.
	 */
	private Typeface typeface = MainTextView.getCustomTypeface();
		
	@Override
	public void updateMeasureState(TextPaint paint) {
		paint.setTypeface(typeface);
		// OR-ing adds the subpixel flag and keeps the paint's other flags.
		paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTypeface(typeface);
		tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
}
