/*
 * Builds a StatusDialog on a live Robolectric activity and gives it the set_status_dialog content
 * layout and a status text. It then checks that the content's own views can be found through the
 * dialog and that the text lands in the call_status view. Clicking the frame's close button must
 * dismiss the dialog.
 */
package com.calrevex.one.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrevex.one.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The status dialog frame takes a content layout, shows its status text and closes from its close button. */
@RunWith(RobolectricTestRunner.class)
public class StatusDialogLayoutTest {

    @Test
    public void contentStatusAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatusDialog dialog = new StatusDialog(activity);
        // The content is set before show, and the ids asserted below belong to that content rather
        // than to the frame, except call_status and the close button.
        dialog.inflateLayout(R.layout.set_status_dialog);
        dialog.setStatusText("Status");
        dialog.show();

        assertTrue(dialog.findViewById(R.id.enter_status_et) instanceof EditText);
        assertTrue(dialog.findViewById(R.id.set_status) instanceof ImageButton);
        assertEquals("Status", ((TextView) dialog.findViewById(R.id.call_status)).getText().toString());

        dialog.findViewById(R.id.message_notification_close_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
