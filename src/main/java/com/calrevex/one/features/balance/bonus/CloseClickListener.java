/*
 * Closes BonusGetActivity when the close button is clicked, which in turn triggers its balance
 * refresh in onDestroy.
 */
package com.calrevex.one.features.balance.bonus;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final BonusGetActivity activity;

    CloseClickListener(BonusGetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
