/*
 * A ScrollView with no fading edge that intercepts a touch only when both the ScrollView and a
 * gesture detector built on ScrollGestureListener accept it.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView
{
    private GestureDetector gestureDetector;

    public CustomScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Layout-editor previews skip creating the gesture detector.
        if(!isInEditMode())
            gestureDetector = new GestureDetector(new ScrollGestureListener(this));

        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev)
    {
        // Because of short-circuit evaluation, the gesture detector only sees events that the
        // superclass already wants to intercept.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }
}
