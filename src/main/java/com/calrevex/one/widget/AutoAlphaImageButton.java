/*
 * An ImageButton that drops to partial opacity when disabled and returns to full opacity when
 * enabled.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class AutoAlphaImageButton extends ImageButton {
    
    /**
     * This is on the 0–255 scale of the int setAlpha, so 100 is about 39% opacity.
     */
    private int disabledAlpha = 100;
    
    public AutoAlphaImageButton(Context context) {
        super(context);
    }

    public AutoAlphaImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoAlphaImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        
        if(enabled)
            setAlpha(255);
        else
            setAlpha(disabledAlpha);
    }
}
