/*
 * Gives a ViewFlow a two-item ArrayAdapter and drives it with down/up pairs sent to
 * onInterceptTouchEvent. It checks the page index, the single child shown and the switches a
 * listener records. Short swipes and swipes past either end must leave the page alone, while a
 * leftward swipe from the first page must move once to the second. Removing an item must bring the
 * flow back to the first page.
 */
package com.calrevex.one.widget.viewflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Swiping through the pages of a ViewFlow, as the contact screen does with a contact's numbers. */
@RunWith(RobolectricTestRunner.class)
public class ViewFlowTest {

    /**
     * The positions passed to onSwitched, in order; only the move to position 1 may appear.
     */
    private final List<Integer> switched = new ArrayList<Integer>();

    @Test
    public void swipesMoveOnePageWithinTheEnds() {
        ViewFlow flow = new ViewFlow(RuntimeEnvironment.getApplication());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList("+481", "+482")));
        flow.setAdapter(adapter);
        flow.setOnViewSwitchListener(new RecordingListener());
        assertEquals("+481", shownText(flow));

        swipe(flow, 300, 290);   // too short
        swipe(flow, 300, 400);   // right: no page before the first
        // Neither swipe above may move the page, so the index stays 0 and nothing is recorded.
        assertEquals(0, flow.getmCurrentAdapterIndex());

        swipe(flow, 300, 100);   // left: next page
        assertEquals(1, flow.getmCurrentAdapterIndex());
        assertEquals("+482", shownText(flow));
        swipe(flow, 300, 100);   // no page after the last
        // Exactly one switch, to position 1, is allowed, so the blocked swipe past the last page
        // must not call the listener.
        assertEquals(Arrays.asList(1), switched);

        adapter.remove("+482");  // the data shrank: back to the first page
        assertEquals("+481", shownText(flow));
    }

    private static String shownText(ViewFlow flow) {
        // Exactly one child must be attached, so the text read is that of the page being shown.
        assertEquals(1, flow.getChildCount());
        return ((TextView) flow.getChildAt(0)).getText().toString();
    }

    /**
     * Both events sit at y 10 with meta state 0, and the up event is stamped 10 ms after the down;
     * only the x positions differ between swipes.
     */
    private static void swipe(ViewFlow flow, float fromX, float toX) {
        flow.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        flow.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    private class RecordingListener implements ViewSwitchListener {
        @Override
        public void onSwitched(View view, int position) {
            switched.add(position);
        }
    }
}
