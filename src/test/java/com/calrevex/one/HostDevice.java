package com.calrevex.one;

import android.app.ActivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The device the tests run the app on (robolectric.properties names it): a phone with a 64 MB
 * memory class, as the app's image cache needs at least 27. Robolectric's own default is 16.
 */
@Implements(ActivityManager.class)
public class HostDevice extends ShadowActivityManager {

    @Implementation
    @Override
    protected int getMemoryClass() {
        return 64;
    }
}
