/*
 * Checks how the top-up screen reacts to the store's billing support. bindStore registers a stub
 * service for the store's bind intent on the application shadow, so the activity's bindService
 * reaches it. The main looper is idled so the connection callback, and any dialog it raises, run
 * before the asserts. A plain stub leaves no dialog. A stub that overrides isBillingSupported
 * makes the screen show an alert with the not-supported message.
 */
package com.calrevex.one.features.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.calrevex.one.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J42: the top-up screen checks the store's in-app billing when it connects. */
@RunWith(RobolectricTestRunner.class)
public class RechargeBillingTest {

    /**
     * Each call replaces the service answered for this intent, so a test can switch stores between
     * two activities it builds.
     */
    static void bindStore(IInAppBillingService.Stub store) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    @Test
    public void aStoreThatSellsNoInAppItemsIsReportedAndOneThatDoesIsNot() {
        bindStore(new IInAppBillingService.Stub());
        Robolectric.buildActivity(RechargeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing has raised a dialog at this point, so null here shows the plain stub was
        // accepted.
        assertNull(ShadowDialog.getLatestDialog());

        bindStore(new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return 3; // billing unavailable
            }
        });
        Robolectric.buildActivity(RechargeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.billing_not_supported_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
