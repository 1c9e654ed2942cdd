package com.calrevex.one.registration.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calrevex.one.Main;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.settings.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J03: the intro (started by its intent) shows its one page; Skip, Back or a swipe to the left mark it seen and open Main. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intro start() {
        Setting seen = VippieApplication.getSettings().getSettingsManager().getSetting("was_intro");
        seen.setValue(false);
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        assertEquals(1, intro.pager.getAdapter().getCount());
        assertTrue(((TextView) intro.findViewById(R.id.info_text)).getText().toString().contains(app.getString(R.string.app_name)));
        return intro;
    }

    private void assertSeenAndMainOpened(Intro intro) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.isFinishing());
        assertTrue(VippieApplication.getSettings().getSettingsManager().getSetting("was_intro").getBooleanValue());
        assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipBackAndSwipeEndTheIntro() {
        Intro skipped = start();
        skipped.findViewById(R.id.skip).performClick();
        assertSeenAndMainOpened(skipped);

        Intro back = start();
        back.onBackPressed();
        assertSeenAndMainOpened(back);

        Intro swiped = start();
        long t = SystemClock.uptimeMillis();
        swiped.pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        swiped.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
        swiped.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
        assertFalse(swiped.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertSeenAndMainOpened(swiped);
    }
}
