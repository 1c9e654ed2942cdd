/*
 * Gesture callbacks for the intro pager. Only onFling acts: a leftward swipe on the last page
 * finishes the intro after 200 ms. The swipe limits are read from the Intro fields.
 */
package com.calrevex.one.registration.intro;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.voipswitch.util.Logger;

class IntroGestureListener extends GestureDetector.SimpleOnGestureListener {
    final Intro intro;

    IntroGestureListener(Intro intro) {
        super();
        this.intro = intro;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on the down event keeps the GestureDetector tracking the gesture; without
        // it, onFling is not delivered.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vX,
                           float vY) {
        try {
            // A swipe that drifts more than 250 vertically is ignored, even if it is long and
            // fast.
            if (Math.abs(e1.getY() - e2.getY()) > intro.maxVerticalOffset) {

            } else if (e1.getX() - e2.getX() > intro.swipeMinDistance
                    && Math.abs(vX) > intro.minVelocity) {
                Logger.debug("current Item: " + intro.pager.getCurrentItem()
                        + "childCount: " + intro.pager.getChildCount());
                // Only a swipe on the last page ends the intro. With the current count of 1, any
                // valid swipe on page 0 posts the finisher.
                if (intro.pager.getCurrentItem() + 1 == intro.pagerAdapter
                        .getCount())
                    intro.handler.postDelayed(new IntroFinisher(this), 200);
            }
        } catch (Exception e) {
            Logger.warn("Intro Fling exception: ", e);
        }
        // Always reports the fling as not consumed, whether or not a finish was posted.
        return false;
    }
}
