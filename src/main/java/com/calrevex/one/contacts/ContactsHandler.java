/*
 * Applies contact-list events to the activity on the thread whose looper this handler is bound to,
 * keyed by msg.what. Message 1 carries the ContactItem array built by ContactsLoaderThread; 2 and
 * 3 schedule a reload with true or false, 4 reloads at once, and 5 sets an XmppContactMatcher
 * predicate for a given XMPP contact and notifies the list.
 */
package com.calrevex.one.contacts;

import android.os.Handler;
import android.os.Message;

import com.calrevex.one.service.xmpp.XmppContact;
import com.voipswitch.util.Logger;

class ContactsHandler extends Handler
{
    final ContactsActivity activity;

    ContactsHandler(ContactsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 2:
                activity.scheduleReload(true);
                break;

            case 3:
                activity.scheduleReload(false);
                break;

            case 1:
                ContactItem[] items = (ContactItem[]) msg.obj;
                activity.contactsList.setMessage(null);
                if (activity.contacts != null) {
                    // Old items are handed back to the data model for reuse before being replaced,
                    // so only the new array stays in use.
                    activity.dataModel.recycleAll(activity.contacts);
                }
                activity.contacts = items;
                activity.contactsList.setContacts(activity.contacts);

                // The current search text is re-applied so a reload keeps the user's filter.
                activity.contactsList.setFilter(activity.searchText);
                break;

            case 4:
                Logger.verbose("Contacts: data set changed");
                activity.reloadContacts(false);
                break;
            case 5:
                XmppContact contact = (XmppContact) msg.obj;
                activity.contactsList.setPredicate(new XmppContactMatcher(contact));
                activity.contactsList.notifyDataChanged();
                break;
        }

    }
}
