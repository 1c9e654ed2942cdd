/*
 * Checks through the package manager that the manifest sends each entry intent to exactly one
 * activity: the launcher intent to the splash, and tel: calls and smsto: messages to Main.
 */
package com.calrevex.one;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The host finds the app's entry points through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    /**
     * Exactly one match is required, so a second activity matching the same intent also fails the
     * test.
     */
    private String resolve(Intent intent) {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(1, found.size());
        return found.get(0).activityInfo.name;
    }

    @Test
    public void launcherOpensTheSplashNativeCallIntentsMain() {
        assertEquals("com.calrevex.one.dialer.SplashActivity", resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        assertEquals("com.calrevex.one.Main", resolve(new Intent(Intent.ACTION_CALL, Uri.parse("tel:123"))));
        assertEquals("com.calrevex.one.Main", resolve(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:123"))));
    }
}
