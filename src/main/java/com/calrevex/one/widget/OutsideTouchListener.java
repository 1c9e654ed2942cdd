/*
 * A touch interceptor that AnchoredPopup installs to dismiss its popup on touches outside the
 * popup window.
 */
package com.calrevex.one.widget;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener
{
    final AnchoredPopup popup;

    OutsideTouchListener(AnchoredPopup parent)
    {
        popup = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning true consumes the outside touch. Other events return false and reach the
        // popup's content as normal.
        if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
        {
            popup.popupWindow.dismiss();
            
            return true;
        }
        
        return false;
    }
}
