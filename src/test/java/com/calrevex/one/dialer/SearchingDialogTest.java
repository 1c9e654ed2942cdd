/*
 * Drives SearchingDialog through the messages its handler takes: message 0 shows it with the
 * search section, and message 2 with a string switches to the other section and shows that string
 * in dialer_mgs_search_tv. Messages are queued, so the main looper is idled after each before any
 * view is read.
 */
package com.calrevex.one.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calrevex.one.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The number-search dialog shows one section per search state and closes from its close button. */
@RunWith(RobolectricTestRunner.class)
public class SearchingDialogTest {

    @Test
    public void sectionsFollowSearchStateAndCloseDismisses() {
        // A plain Activity set up by Robolectric is enough to host the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchingDialog dialog = new SearchingDialog(activity, null);

        dialog.getHandler().sendEmptyMessage(0);
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.search_msg_section).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.non_vippie_msg_section).getVisibility());

        dialog.getHandler().obtainMessage(2, "0.05 / min").sendToTarget();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, dialog.findViewById(R.id.search_msg_section).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.non_vippie_msg_section).getVisibility());
        assertEquals("0.05 / min", ((TextView) dialog.findViewById(R.id.dialer_mgs_search_tv)).getText().toString());

        // The close button dismisses the dialog directly, with no looper idle needed before the
        // check.
        dialog.findViewById(R.id.search_close_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
