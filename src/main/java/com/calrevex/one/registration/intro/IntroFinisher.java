/*
 * A Runnable that the gesture listener posts with a delay; when it runs, it calls finishIntro on
 * that listener's Intro.
 */
package com.calrevex.one.registration.intro;

// Finishes the intro.
class IntroFinisher implements Runnable
{

    final IntroGestureListener listener;

    IntroFinisher(IntroGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.intro.finishIntro();
    }
}
