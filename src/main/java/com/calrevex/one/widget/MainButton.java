/*
 * A Button that applies a font from the app's assets, created on first use and kept in a static
 * field shared by all instances. Layout-editor previews skip the font.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.calrevex.one.VippieApplication;

public class MainButton extends Button 
{
    private static Typeface  typeface;
   
    public MainButton(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        
        if(!isInEditMode())
            applyFont();
    }

    public MainButton(Context context, AttributeSet attrs) 
    {
        super(context, attrs);

        if(!isInEditMode())
            applyFont();
    }

    public MainButton(Context context) 
    {
        super(context);

        if(!isInEditMode())
            applyFont();
    }
    
    public void applyFont()
    {
        // The typeface is loaded once and reused by every MainButton.
        if(typeface == null)
            typeface = Typeface.createFromAsset(VippieApplication.getAssetManager(), "fonts/GOTHIC.TTF");
        
        // Passing the current style keeps bold or italic set from XML. Despite the blank line, the
        // following setTypeface call is the else branch.
        if(getTypeface() != null)
            setTypeface(typeface, getTypeface().getStyle());
        else
        
        setTypeface(typeface);
    }
}
