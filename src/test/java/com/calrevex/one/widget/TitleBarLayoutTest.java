/*
 * Inflates the voicemail_list layout into a bare activity and checks the TitleBar inside it. Its
 * label must come from the XML and equal the voicemail_notification_title string, and clicking its
 * title_back_btn must finish the hosting activity.
 */
package com.calrevex.one.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calrevex.one.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A TitleBar tag in a layout shows the label given in the XML, and its back button closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarLayoutTest {

    @Test
    public void labelFromLayoutAndBackClosesScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.voicemail_list);
        TitleBar bar = (TitleBar) activity.findViewById(R.id.voicemail_list_label);

        assertEquals(activity.getString(R.string.voicemail_notification_title), bar.getLabel());
        // The back button is looked up inside the bar, so it must be part of the TitleBar's own
        // view tree and not the activity's layout.
        bar.findViewById(R.id.title_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
