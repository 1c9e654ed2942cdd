/*
 * Checks that the country spinner adapter's closed row shows only an entry's text before its
 * opening parenthesis, and that a row passed back as the recycled view is reused.
 */
package com.calrevex.one.registration.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrevex.one.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The closed country spinner row shows the country name alone, and a recycled row is reused. */
@RunWith(RobolectricTestRunner.class)
public class LoginCountrySpinnerAdapterTest {

    @Test
    public void closedRowShowsCountryName() {
        LoginCountrySpinnerAdapter adapter = new LoginCountrySpinnerAdapter(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        String entry = (String) adapter.getItem(0);

        View row = adapter.getView(0, null, parent);
        // The expected label is the entry cut at its first '(' and trimmed, so "Name (x)" gives
        // "Name"; an entry with no '(' makes indexOf return -1 and substring throw.
        assertEquals(entry.substring(0, entry.indexOf('(')).trim(),
                ((TextView) row.findViewById(R.id.label)).getText().toString());
        // Passing the first row as convertView for position 1 must return that very object, so the
        // adapter rebinds a recycled row rather than inflating a new one.
        assertSame(row, adapter.getView(1, row, parent));
    }
}
