/*
 * A MainEditText that gives up focus when the Back key reaches it before the input method handles
 * it.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class DefocusableEditText extends MainEditText
{

    public DefocusableEditText(Context context)
    {
        super(context);
    }

    public DefocusableEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DefocusableEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        // Focus is cleared for both the down and up events of Back. The event is still passed on
        // to the default handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            super.clearFocus();
        return super.onKeyPreIme(keyCode, event);
    }

}
