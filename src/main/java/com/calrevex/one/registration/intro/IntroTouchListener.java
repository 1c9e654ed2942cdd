/*
 * Passes every touch on the intro pager to the gesture detector and returns the detector's result
 * as whether the event was consumed.
 */
package com.calrevex.one.registration.intro;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class IntroTouchListener implements View.OnTouchListener {
    final Intro intro;
    final GestureDetector detector;

    IntroTouchListener(Intro intro, GestureDetector detector) {
        this.intro = intro;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
