/*
 * Cycle button that applies the shared custom typeface in every constructor, except in the layout
 * editor's edit mode, where the asset load is skipped.
 */
package com.calrevex.one.dialer.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Dialpad button with a custom font.
 * 
 */
public class DialpadButtonVippie extends CharacterCycleButton {

    public DialpadButtonVippie(Context context) {
        super(context);
        setCustomFont(context);
    }

    public DialpadButtonVippie(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    public DialpadButtonVippie(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    private void setCustomFont(Context context) {
        // Edit mode is true inside layout tools, where loading the font would go through the
        // application's asset manager.
        if (!isInEditMode()) {
            setVippieLikeFont(this);
        }
    }
    
}
