/*
 * A TextView that applies a font asset, loaded lazily into a static field and shared by all
 * instances. Its static helpers let any other TextView receive the same font while keeping its
 * style.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calrevex.one.VippieApplication;

public class MainTextView extends TextView
{
    private static Typeface typeface;

    public MainTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        if (!isInEditMode())
            applyCustomFont();
    }

    public MainTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        if (!isInEditMode())
            applyCustomFont();
    }

    public MainTextView(Context context)
    {
        super(context);

        if (!isInEditMode())
            applyCustomFont();
    }

    public void applyCustomFont()
    {
        setCustomFont(this);
    }

    /**
     * This works on any TextView. Passing the current style keeps XML bold or italic, and a view
     * with no typeface gets the font in its normal style. The blank line after else does not end
     * it, so the second setTypeface is the else branch.
     */
    public static void setCustomFont(TextView textView)
    {
        Typeface tf = getCustomTypeface();

        if (textView.getTypeface() != null)
            textView.setTypeface(tf, textView.getTypeface().getStyle());
        else

            textView.setTypeface(tf);
    }
    
    public static Typeface getCustomTypeface()
    {
        // The typeface is created on the first call, and later calls return the same instance.
        // This check is unsynchronised, so it expects calls from a single thread such as the UI
        // thread.
        if (typeface == null)
            typeface = Typeface.createFromAsset(VippieApplication.getAssetManager(), "fonts/GOTHIC.TTF");
        return typeface;
    }
}
