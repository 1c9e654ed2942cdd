/*
 * Calls the activity's confirmOrder when its view is clicked; this class does no other work.
 */
package com.calrevex.one.features.did;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final DidActivity activity;

    RefreshClickListener(DidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.confirmOrder();
    }
}
