package com.calrevex.one.features.profile.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calrevex.one.R;
import com.calrevex.one.util.UsernameValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A valid id enables OK; an invalid one shows the validator's message in the dialog's hint and disables OK. */
@RunWith(RobolectricTestRunner.class)
public class VippieIdDialogTest {

    @Test
    public void idValidityDrivesHintAndOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VippieIdDialog dialog = new VippieIdDialog(activity);
        String app = activity.getString(R.string.app_name);

        dialog.vippieIdField.setText("abcdef");
        assertEquals("", dialog.hintView.getText().toString());
        assertTrue(dialog.okButton.isEnabled());

        dialog.vippieIdField.setText("1abc");
        assertEquals(activity.getString(UsernameValidator.validateUsername("1abc"), app, app),
                dialog.hintView.getText().toString());
        assertFalse(dialog.okButton.isEnabled());
    }
}
