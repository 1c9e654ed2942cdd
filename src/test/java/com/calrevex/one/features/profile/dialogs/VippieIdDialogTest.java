/*
 * Builds the ID dialog on a bare activity and types three IDs into its field in turn, checking
 * after each one the message in the hint view and whether OK is enabled. Validation runs on
 * setText alone, with no click, because each check follows the text change directly.
 */
package com.calrevex.one.features.profile.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing an app ID: the app name fills the hint and the validator's message, a valid ID enables OK. */
@RunWith(RobolectricTestRunner.class)
public class VippieIdDialogTest {

    @Test
    public void validatesTheTypedIdWithFormattedMessages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VippieIdDialog dialog = new VippieIdDialog(activity);
        assertEquals("Your Calrevex One ID", dialog.vippieIdField.getHint().toString());

        // A leading digit gets the message meant for digits, not the general one.
        dialog.vippieIdField.setText("7");
        assertEquals("A Calrevex One ID cannot start with a number", dialog.hintView.getText().toString());
        assertFalse(dialog.okButton.isEnabled());

        // An accepted ID leaves the hint view empty and enables OK.
        dialog.vippieIdField.setText("calrevex_7");
        assertEquals("", dialog.hintView.getText().toString());
        assertTrue(dialog.okButton.isEnabled());

        // A lone underscore is not a digit, yet it does not start with a letter, so it gets the
        // general message.
        dialog.vippieIdField.setText("_");
        assertEquals("A Calrevex One ID starts with a letter and holds only letters and numbers",
                dialog.hintView.getText().toString());
        assertFalse(dialog.okButton.isEnabled());
    }
}
