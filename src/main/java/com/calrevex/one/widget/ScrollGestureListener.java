/*
 * Gesture callback that reports whether a scroll step is more vertical than horizontal.
 */
package com.calrevex.one.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Lets CustomScrollView take over a gesture only when it is mostly vertical, so horizontal swipes
 * reach its children.
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final CustomScrollView scrollView;

    ScrollGestureListener(CustomScrollView scrollView)
    {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // Ties count as horizontal: distances of 10 and 10 return false.
        return Math.abs(distanceY) > Math.abs(distanceX);
    }
}
