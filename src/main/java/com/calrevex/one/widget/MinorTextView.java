/*
 * A TextView that applies a different font asset from the Main widgets, loaded once into its own
 * static field. Every constructor applies it, except in layout-editor previews.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calrevex.one.VippieApplication;

public class MinorTextView extends TextView
{
    private static Typeface typeface;

    public MinorTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        if (!isInEditMode())
            applyFont();
    }

    public MinorTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        if (!isInEditMode())
            applyFont();
    }

    public MinorTextView(Context context)
    {
        super(context);

        if (!isInEditMode())
            applyFont();
    }

    public void applyFont()
    {
        if (typeface == null)
            typeface = Typeface.createFromAsset(VippieApplication.getAssetManager(), "fonts/KGFallingSlowly.ttf");

        // This replaces the typeface outright, so a text style set in XML is not kept.
        setTypeface(typeface);
    }
}
