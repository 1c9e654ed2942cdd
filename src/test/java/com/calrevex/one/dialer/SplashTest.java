/*
 * Walks the app's start: the launch intent, the splash screen's timed and touched exits to Main,
 * Main's forward to the tabs, and the splash layout chosen per date. A single test runs every step
 * in order on the same application, so each getNextStartedActivity reads the next intent waiting
 * in the queue.
 */
package com.calrevex.one.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.Main;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.splash.SplashEventManager;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J02: the launcher opens the splash, which opens Main after 3 s, or at once on a touch, and only once; a logged-in install then gets the tabs. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLauncherOpensTheSplashWhichOpensMainOnceAfterThreeSecondsOrOnATouch() {
        // The registration flag is set first so Main treats the install as logged in and forwards
        // to the tabs.
        VippieApplication.getSettings().setRegistrationFlag(true);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity waited = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // 2900 ms of idling starts nothing; another 100 ms reaches the 3 s delay and Main is
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        assertTrue(waited.isFinishing());
        Robolectric.buildActivity(Main.class, main).setup();
        assertEquals(DialerTabsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The second splash is touched, which starts Main at once; idling past 3 s afterwards must
        // start nothing more, so its timer does not open Main again.
        SplashActivity touched = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        touched.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(touched.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());

        // one date has its own layout, every other day the plain one
        assertEquals(R.layout.splash_02_14_14, SplashEventManager.layoutForDate(new Date(114, 1, 14, 18, 30)));
        assertEquals(R.layout.splash, SplashEventManager.layoutForDate(new Date(114, 1, 15)));
    }
}
