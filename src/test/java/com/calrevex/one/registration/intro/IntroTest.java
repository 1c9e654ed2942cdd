/*
 * Follows a fresh install's first launch. launch builds SplashActivity from the launcher intent,
 * advances the main looper 3 s so the splash starts Main, builds Main and returns whatever Main
 * starts. start resets was_intro to false so that launch must reach the intro, then checks that it
 * has one page naming the app. assertSeenAndLoginOpened checks that the intro finished, was
 * recorded as shown and started Main, which now opens LoginActivity. The single test runs Skip,
 * Back and a left swipe in turn, and start resets the flag each time because the previous exit set
 * it.
 */
package com.calrevex.one.registration.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calrevex.one.Main;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.dialer.SplashActivity;
import com.calrevex.one.registration.id.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J03: a fresh install's launch goes from the splash to the intro and its one page; Skip, Back or a swipe to the
 * left mark it seen and Main opens the login; the next launch goes from the splash to the login.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher's splash opens Main after its 3 s; returns what Main opens. */
    private Intent launch() {
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Robolectric.buildActivity(Main.class, shadowOf(app).getNextStartedActivity()).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intro start() {
        // Each earlier exit marks the intro as shown, so without this reset the second and third
        // start would reach LoginActivity instead of Intro.
        VippieApplication.getSettings().getSettingsManager().getSetting("was_intro").setValue(false); // as installed
        Intent shown = launch();
        assertEquals(Intro.class.getName(), shown.getComponent().getClassName());
        Intro intro = Robolectric.buildActivity(Intro.class, shown).setup().get();
        assertEquals(1, intro.pager.getAdapter().getCount());
        assertTrue(((TextView) intro.findViewById(R.id.info_text)).getText().toString().contains(app.getString(R.string.app_name)));
        return intro;
    }

    private void assertSeenAndLoginOpened(Intro intro) {
        // Any work the exit posted to the main looper runs here before finishing, the stored flag
        // and the started intent are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.isFinishing());
        assertTrue(VippieApplication.getSettings().isIntroShown());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(Main.class, main).setup();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFreshInstallShowsTheIntroUntilSkipBackOrASwipeEndsIt() {
        Intro skipped = start();
        skipped.findViewById(R.id.skip).performClick();
        assertSeenAndLoginOpened(skipped);
        // With the intro now recorded as shown, a new launch goes from the splash through Main
        // straight to LoginActivity.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

        Intro back = start();
        back.onBackPressed();
        assertSeenAndLoginOpened(back);

        Intro swiped = start();
        long t = SystemClock.uptimeMillis();
        // A drag from x=400 to x=100 at y=300 within 40 ms is a swipe to the left on the only
        // page; right after ACTION_UP the intro is not finishing yet, and 200 ms of looper time
        // lets its follow-up run.
        swiped.pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        swiped.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
        swiped.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
        assertFalse(swiped.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertSeenAndLoginOpened(swiped);
    }
}
