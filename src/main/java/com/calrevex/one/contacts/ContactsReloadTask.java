/*
 * Reloads contacts, passing false, and then refreshes the activity's list.
 */
package com.calrevex.one.contacts;

class ContactsReloadTask implements Runnable {

    final ContactsActivity activity;

    ContactsReloadTask(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadContacts(false);
        activity.refreshList();
    }

}
