/*
 * Checks that TariffAdapter writes each name into plan_info_entry_title and, when it is given an
 * existing row, returns that same row with the new name.
 */
package com.calrevex.one.features.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrevex.one.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Tariff rows show their name, and a recycled row is reused with the next name. */
@RunWith(RobolectricTestRunner.class)
public class TariffAdapterTest {

    @Test
    public void rowsShowNamesAndAreRecycled() {
        TariffAdapter adapter = new TariffAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("Europe", "Asia"));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        android.view.View row = adapter.getView(0, null, parent);
        assertEquals("Europe", ((TextView) row.findViewById(R.id.plan_info_entry_title)).getText().toString());
        // The first row is passed back as convertView for position 1, and assertSame proves that
        // the adapter reused it instead of inflating a new one.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("Asia", ((TextView) row.findViewById(R.id.plan_info_entry_title)).getText().toString());
    }
}
