/*
 * Runnable that, when run, tells the activity's numbers adapter its data changed so the list
 * redraws.
 */
package com.calrevex.one.contacts;

class ContactInfoAdapterRefresher implements Runnable {

    final ContactInfoActivity activity;

    ContactInfoAdapterRefresher(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.numbersAdapter.notifyDataSetChanged();
    }

}
