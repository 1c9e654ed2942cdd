package com.calrevex.one;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/** Test side: the user opens the More tab's menu and taps one of its rows; gives the screen it starts. */
public final class More {

    private More() {
    }

    public static Intent tap(DialerTabsActivity tabs, int row) {
        tabs.getTabWidget().getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.moreMenuPopup.getContentView().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
