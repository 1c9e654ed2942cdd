/*
 * Runs the plans flow against a TestPortal that holds two plans: "Europe 100" at 4.5 and "World
 * 500" at 40. openPlan() logs in, waits for the list, clicks a plan and builds PlanInfoActivity
 * from the intent that PlansActivity started. confirm() presses the buy/cancel control, accepts
 * the dialog, and returns the message of the answer dialog, or null when only a toast answered.
 * The first test buys plan 0, checks the label and the balance, and cancels; the second expects
 * plan 1 to be refused and a toast once the stored password is wrong.
 */
package com.calrevex.one.features.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;

/** J44: calling plans listed, shown, bought and cancelled through pl.ashx; PlansActivity is started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class PlansJobTest {

    @Rule
    public final TestPortal portal = new TestPortal();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void ownTaskQueue() { // an AsyncTask an earlier test left running does not hold this test's tasks
        // A single-thread executor runs the queued tasks one at a time in submission order.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
    }

    private PlanInfoActivity openPlan(int position) throws Exception {
        portal.start();
        portal.addPlan(7, "Europe 100", 4.5, 100);
        portal.addPlan(8, "World 500", 40, 500);
        LoggedIn.start(portal, "4930123", "secret");
        PlansActivity plans = Robolectric.buildActivity(PlansActivity.class, new Intent(app, PlansActivity.class)).setup().get();
        // The second waitFor runs only if the first one timed out, which gives a slow host a
        // second waiting period before the assertion fails.
        assertTrue(LoggedIn.waitFor(() -> plans.getListAdapter() != null) || LoggedIn.waitFor(() -> plans.getListAdapter() != null)); // a busy host
        assertEquals(2, plans.getListAdapter().getCount());
        shadowOf(plans.getListView()).performItemClick(position);
        // The info screen is built from the intent that the list click started.
        PlanInfoActivity info = Robolectric.buildActivity(PlanInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        LoggedIn.waitFor(() -> info.getListAdapter() != null);
        return info;
    }

    /** Presses the action, confirms, and returns the message that answers it. */
    private String confirm(PlanInfoActivity info) throws Exception {
        info.findViewById(R.id.plan_info_row_buy_click_receiver).performClick();
        // The confirmation dialog is captured only after the click, because the click is what
        // shows it.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends on either a new answer dialog or any toast. This lets the wrong-password
        // case finish with a toast and a null answer.
        LoggedIn.waitFor(() -> answer(asked) != null || ShadowToast.shownToastCount() > 0);
        return answer(asked);
    }

    private String answer(AlertDialog asked) {
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null while the latest dialog is still the confirmation or a ProgressDialog (an
        // AlertDialog subclass), so a progress spinner is never mistaken for the answer.
        return last == asked || last instanceof android.app.ProgressDialog ? null : shadowOf(last).getMessage().toString();
    }

    private String text(PlanInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void aPlanIsShownBoughtFromTheBalanceAndCancelled() throws Exception {
        PlanInfoActivity info = openPlan(0);
        assertEquals("Europe 100", info.getListAdapter().getItem(0));
        assertTrue(text(info, R.id.plan_info_time_left).startsWith("100 min"));
        assertEquals(app.getString(R.string.plan_info_buy), text(info, R.id.plan_info_row_buy_click_receiver));

        // One press buys the plan; the label then switches to cancel, and the next confirm cancels
        // the same plan.
        assertEquals("Transaction has been accomplished", confirm(info));
        assertEquals(app.getString(R.string.plan_info_cancel), text(info, R.id.plan_info_row_buy_click_receiver));
        // After paying for the 4.5 plan, the balance source must show exactly "5.50 USD".
        assertTrue(LoggedIn.waitFor(() -> "5.50 USD".equals(VippieApplication.getFeatures().getBalanceSource().getBalance().getText())));

        assertEquals("Transaction has been accomplished", confirm(info));
        assertEquals(app.getString(R.string.plan_info_buy), text(info, R.id.plan_info_row_buy_click_receiver));
    }

    @Test
    public void aPlanDearerThanTheBalanceIsRefusedAndRefusedCredentialsReportNoConnection() throws Exception {
        PlanInfoActivity info = openPlan(1);
        assertEquals(app.getString(R.string.plan_info_not_enough_money), confirm(info));
        assertEquals(app.getString(R.string.plan_info_buy), text(info, R.id.plan_info_row_buy_click_receiver));

        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_password").setValue("wrong");
        // The refused credentials produce no answer dialog, so confirm returns null and the
        // outcome is read from the latest toast.
        assertEquals(null, confirm(info));
        assertEquals(app.getString(R.string.plan_info_cannot_connect_with_server), ShadowToast.getTextOfLatestToast());
    }
}
