/*
 * Groups Robolectric shadow classes without any methods that take the place of Robolectric's own
 * tab-related shadows, plus one shadow that decides the SDK sandbox check from the intent action
 * alone.
 */
package com.calrevex.one;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Tabs as a device has them (robolectric.properties names these): Robolectric's own shadows of
 * TabHost, its TabSpec, TabActivity and ActivityGroup fake adding a tab, so the TabWidget stays
 * without indicators and no tab content starts. These implement nothing, so the platform's code
 * runs: indicators go into the TabWidget and each tab's activity starts through the
 * LocalActivityManager. The host has no SDK sandbox (and its activity thread no system context to
 * ask for one), so only the sandbox's own action marks a sandbox activity.
 */
public final class HostTabs {

    private HostTabs() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(TabActivity.class)
    public static class Tabs extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class Sandbox {

        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // A null intent or any other action gives false, so ordinary tab activities are never
            // treated as sandboxed.
            return intent != null && "android.app.sdksandbox.action.START_SANDBOXED_ACTIVITY".equals(intent.getAction());
        }
    }
}
