/*
 * An activity that shows the intro pages in a swipeable pager. onCreate connects the pager adapter
 * and a touch listener that passes events to a gesture detector using IntroGestureListener. Every
 * way out of the intro goes through finishIntro: the back key, showNextPage on the last page, a
 * delayed fling on the last page, or the page skip listeners. finishIntro saves the "was_intro"
 * setting, opens Main and closes this activity.
 */
package com.calrevex.one.registration.intro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;

import com.calrevex.one.Main;
import com.calrevex.one.R;
import com.calrevex.one.TrackedFragmentActivity;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.settings.SettingsManager;

public class Intro extends TrackedFragmentActivity
{
    /**
     * The pager and adapter are package-visible because the gesture listener reads them to find
     * the current page.
     */
    ViewPager pager;
    IntroPagerAdapter pagerAdapter;

    // Swipe thresholds used by the gesture listener.
    final int swipeMinDistance = 120;
    final int maxVerticalOffset = 250;
    final int minVelocity = 200;

    /**
     * Created on the thread that builds the activity, so runnables posted through it run there.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_main);
        pager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new IntroPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        GestureDetector gestureDetector = new GestureDetector(this,
                new IntroGestureListener(this));
        pager.setOnTouchListener(new IntroTouchListener(this, gestureDetector));
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the screen here; it also marks the intro as seen and opens
        // Main.
        finishIntro();
    }

    /**
     * Shows next intro page
     */
    public void showNextPage() {
        // With a count of 1 and current page 0, 0+1 < 1 is false, so the call finishes the intro
        // instead of paging.
        if (pager.getCurrentItem() + 1 < pagerAdapter.getCount()) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        } else {
            finishIntro();
        }
    }

    /**
     * Finishes Intro and starts main activity
     */
    public void finishIntro() {
        // Marks the intro as seen
        markIntroSeen();
        Intent i = new Intent(Intro.this, Main.class);
        startActivity(i);
        finish();
    }

    private void markIntroSeen() {
        SettingsManager settingsManager = VippieApplication.getSettings()
                .getSettingsManager();
        // The setting must be saved after setValue; otherwise the change would not be persisted.
        settingsManager.getSetting("was_intro").setValue(true);
        settingsManager.save();
    }
}
