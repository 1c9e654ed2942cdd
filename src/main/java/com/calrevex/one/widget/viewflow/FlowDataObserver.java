/*
 * Data-set observer that passes adapter changes on to ViewFlow.showCurrent.
 */
package com.calrevex.one.widget.viewflow;

import android.database.DataSetObserver;

/**
 * Rebuilds the shown page when the flow's data changes.
 */
class FlowDataObserver extends DataSetObserver {

    final ViewFlow flow;

    FlowDataObserver(ViewFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onChanged() {
        // Invalidation is not handled, so the shown page stays.
        flow.showCurrent();
    }
}
