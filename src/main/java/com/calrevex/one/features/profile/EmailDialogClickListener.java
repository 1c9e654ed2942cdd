/*
 * On click, replaces the activity's whole content area with a new ChangeNumberFragment, tagged
 * with its simple class name so it can be found later.
 */
package com.calrevex.one.features.profile;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calrevex.one.registration.core.ChangeNumberFragment;

class EmailDialogClickListener implements View.OnClickListener {

    final MyProfileActivity activity;

    EmailDialogClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeNumberFragment changeNumberFragment = new ChangeNumberFragment();
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(android.R.id.content, changeNumberFragment, ChangeNumberFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state,
        // at the cost of the change being lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
