/*
 * Exercises DidActivity against a TestPortal seeded with Germany, United Kingdom and United States
 * number offers. open() logs in, starts the screen, waits for the area list and selects a country
 * by spinner position. One test buys a London number, reads it from the success dialog, finds it
 * in the reloaded list and cancels it. The other expects the New York offer to be refused and,
 * once the stored password is wrong, a communication-error toast. The controller is kept in a
 * field so that each test can pause and resume the screen, which reloads its list.
 */
package com.calrevex.one.features.did;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J45: DidActivity (started by its intent) browses offers by country and area, buys and cancels numbers via did.ashx. */
@RunWith(RobolectricTestRunner.class)
public class DidJobTest {

    @Rule
    public final TestPortal portal = new TestPortal();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<DidActivity> screen;

    /** The screen with the country at this position chosen and its area loaded. */
    private DidActivity open(int country, String area) throws Exception {
        portal.start();
        portal.addDidOffer(3, "DE", "Germany", 2.5, "Berlin", "4930");
        portal.addDidOffer(4, "GB", "United Kingdom", 3, "London", "4420");
        portal.addDidOffer(5, "US", "United States", 30, "New York", "1212");
        LoggedIn.start(portal, "4930123", "secret");
        screen = Robolectric.buildActivity(DidActivity.class, new Intent(app, DidActivity.class)).setup();
        DidActivity did = screen.get();
        Spinner areas = did.findViewById(R.id.area_spinner);
        LoggedIn.waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() > 0);
        ((Spinner) did.findViewById(R.id.country_spinner)).setSelection(country);
        assertTrue(LoggedIn.waitFor(() -> areas.getSelectedItem().toString().startsWith(area)));
        return did;
    }

    /** Presses the button of the latest dialog and returns the message of the dialog that follows. */
    private String press(int button) throws Exception {
        // The current dialog is captured before the click. The helper waits until a different
        // dialog is the latest one and returns that dialog's message, so each answer has to arrive
        // as a new dialog.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        asked.getButton(button).performClick();
        LoggedIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != asked);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aNumberIsBoughtInTheChosenCountryAndAreaListedAndCancelled() throws Exception {
        DidActivity did = open(1, "London");
        did.findViewById(R.id.order).performClick();
        // The confirmation must name the country, the area and the 30-day period of the chosen
        // offer.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("United Kingdom, London for 30 days"));
        String bought = press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(bought, bought.startsWith(app.getString(R.string.did_buy_succes) + " 4420"));
        // The number is the text after the last space of the success message; for example, a
        // message ending " 4420123" yields "4420123".
        String number = bought.substring(bought.lastIndexOf(' ') + 1);

        // Pausing and resuming makes the screen fetch its numbers again, which fills numbersList.
        screen.pause().resume();
        assertTrue(LoggedIn.waitFor(() -> did.numbersList.getChildCount() == 1));
        View row = did.numbersList.getChildAt(0);
        assertEquals("+" + number, ((TextView) row.findViewById(R.id.row_text)).getText().toString());
        assertEquals(app.getString(R.string.did_next_payment), ((TextView) row.findViewById(R.id.row_description)).getText().toString());

        // Edit mode must be on before the row's edit control is clicked. Idling the main looper
        // lets the removal dialog show before it is read.
        did.findViewById(R.id.number_edit).performClick();
        did.numbersList.getChildAt(0).findViewById(R.id.row_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(number));
        assertEquals(app.getString(R.string.did_number_removed), press(DialogInterface.BUTTON_POSITIVE));
        screen.pause().resume();
        assertTrue(LoggedIn.waitFor(() -> did.numbersList.getChildCount() == 0));
        // With no numbers left, the buy section is visible again.
        assertEquals(View.VISIBLE, did.findViewById(R.id.buy_section).getVisibility());
    }

    @Test
    public void aNumberDearerThanTheBalanceIsRefusedAndRefusedCredentialsReportNoConnection() throws Exception {
        DidActivity did = open(2, "New York");
        did.findViewById(R.id.order).performClick();
        // The New York offer costs 30, and buying it must end in the insufficient-funds message
        // rather than a purchase.
        assertEquals(app.getString(R.string.did_insufficient_funds), press(DialogInterface.BUTTON_POSITIVE));

        // Changing only the stored password makes the next reload send credentials that the portal
        // refuses, and this is reported as a toast, not a dialog.
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_password").setValue("wrong");
        screen.pause().resume();
        assertTrue(LoggedIn.waitFor(() -> app.getString(R.string.did_communication_error).equals(ShadowToast.getTextOfLatestToast())));
    }
}
