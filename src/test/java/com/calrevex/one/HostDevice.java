/*
 * A Robolectric shadow that makes ActivityManager.getMemoryClass return a static value that tests
 * can change.
 */
package com.calrevex.one;

import android.app.ActivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The device the tests run the app on (robolectric.properties names it): a phone with a 64 MB
 * memory class unless a test sets another. Robolectric's own default is 16.
 */
@Implements(ActivityManager.class)
public class HostDevice extends ShadowActivityManager {

    /**
     * Package-visible and static; nothing here resets it, so a changed value stays until a test
     * sets it back.
     */
    static int memoryClass = 64;

    @Implementation
    @Override
    protected int getMemoryClass() {
        return memoryClass;
    }
}
