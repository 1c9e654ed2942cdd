/*
 * Starts a portal server with two rates for Poland and opens the rate screen twice: once with a
 * prefix passed in the intent, and once with a number typed and the check button pressed. It
 * checks the destination and the rate each time shows. The portal is stopped in finally so a
 * failed assertion does not leave it running.
 */
package com.calrevex.one.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/** J25: the rate screen (nothing in the app opens it; started by its intent) shows the portal's rate. */
@RunWith(RobolectricTestRunner.class)
public class CheckrateActivityTest {

    @Test
    public void rateOfAGivenOrTypedNumberIsShown() throws Exception {
        PortalServer portal = new PortalServer();
        portal.start();
        try {
            // Settings are reloaded after the portal has started and before any screen asks for a
            // rate.
            VippieApplication.reloadSettings();
            portal.addRate("48", "PL", "Poland", 0.05, 0.02);
            // Both prefixes match 48221234, and the screen is expected to show Warsaw at 0.03, so
            // the longer prefix 4822 wins over 48.
            portal.addRate("4822", "PL", "Poland Warsaw", 0.03, 0.02);
            Intent given = new Intent(RuntimeEnvironment.getApplication(), CheckrateActivity.class).putExtra("EXTRA_PREFIX", "48221234");
            CheckrateActivity screen = Robolectric.buildActivity(CheckrateActivity.class, given).setup().get();
            TextView destination = screen.findViewById(R.id.checkrate_info_destination_value);
            // The lookup is asynchronous, and the destination text stays empty until it returns.
            assertTrue(LoggedIn.waitFor(() -> destination.length() > 0));
            assertEquals("Poland Warsaw", destination.getText().toString());
            assertEquals("0.03", ((TextView) screen.findViewById(R.id.checkrate_info_rate_value)).getText().toString());

            screen = Robolectric.buildActivity(CheckrateActivity.class).setup().get();
            ((TextView) screen.findViewById(R.id.checkrate_prefix)).setText("+48 600");
            // "+48 600" matches only prefix 48, so 0.05 is expected; the plus sign and the space
            // do not prevent the match.
            screen.findViewById(R.id.checkrate_btn_checkrate).performClick();
            TextView rate = screen.findViewById(R.id.checkrate_info_rate_value);
            assertTrue(LoggedIn.waitFor(() -> rate.length() > 0));
            assertEquals("0.05", rate.getText().toString());
        } finally {
            portal.stop();
        }
    }
}
