/*
 * An EditText whose constructors apply a font asset, loaded once into a static field shared by all
 * instances. Layout-editor previews skip the font.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.calrevex.one.VippieApplication;

public class MainEditText extends EditText 
{
    private static Typeface  typeface;
   
    public MainEditText(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        
        if(!isInEditMode())
            applyFont();
    }

    public MainEditText(Context context, AttributeSet attrs) 
    {
        super(context, attrs);

        if(!isInEditMode())
            applyFont();
    }

    public MainEditText(Context context) 
    {
        super(context);

        if(!isInEditMode())
            applyFont();
    }
    
    public void applyFont()
    {
        if(typeface == null)
            typeface = Typeface.createFromAsset(VippieApplication.getAssetManager(), "fonts/GOTHIC.TTF");
        
        // Unlike MainButton, this replaces the typeface without passing the current style, so bold
        // or italic set in XML is not carried over.
        setTypeface(typeface);
    }
}
