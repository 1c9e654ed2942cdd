/*
 * Round-trips pick modes through an Intent: applyTo writes the mode into the "contact_pick_type"
 * extra and fromIntent reads it back. An intent with no mode, or with a name that matches no mode,
 * reads as NORMAL.
 */
package com.calrevex.one.contacts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pick mode a contact screen is opened in travels with the intent that opens it. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickTypeTest {

    @Test
    public void pickModeSurvivesTheIntentAndDefaultsToBrowsing() {
        Intent intent = new Intent();
        assertEquals(ContactPickType.NORMAL, ContactPickType.fromIntent(intent));

        ContactPickType.PICK_PHONE_NUMBER_FOR_TRANSFER.applyTo(intent);
        assertEquals(ContactPickType.PICK_PHONE_NUMBER_FOR_TRANSFER, ContactPickType.fromIntent(intent));

        // A second applyTo on the same intent replaces the first mode.
        ContactPickType.PICK_MULTIPLE_VIPPIE_NUMBER.applyTo(intent);
        assertEquals(ContactPickType.PICK_MULTIPLE_VIPPIE_NUMBER, ContactPickType.fromIntent(intent));

        // A string the enum does not know falls back to NORMAL instead of failing.
        intent.putExtra("contact_pick_type", "NO_SUCH_MODE");
        assertEquals(ContactPickType.NORMAL, ContactPickType.fromIntent(intent));
    }
}
