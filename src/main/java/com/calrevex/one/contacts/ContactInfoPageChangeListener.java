/*
 * When the view flow switches page, this reloads the avatar and refreshes all activity views, then
 * notifies the numbers adapter. The null check lets a switch happen while no numbers adapter is
 * set.
 */
package com.calrevex.one.contacts;

import android.view.View;

import com.calrevex.one.widget.viewflow.ViewSwitchListener;

class ContactInfoPageChangeListener implements ViewSwitchListener {

    final ContactInfoActivity activity;

    ContactInfoPageChangeListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitched(View view, int position) {
        activity.loadAvatar();
        activity.refreshAll();
        if (activity.numbersAdapter != null) {
            activity.numbersAdapter.notifyDataSetChanged();
        }
    }
}
