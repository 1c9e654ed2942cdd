/*
 * Builds the contact list off the UI thread: each loader appends its items to one shared list in
 * array order, and the result goes to the handler as message 1 carrying a ContactItem array.
 */
package com.calrevex.one.contacts;

import android.os.Handler;
import android.os.Message;

import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

class ContactsLoaderThread extends Thread
{
    private Handler handler;
    private ContactsPickedListener[] loaders;
    private int mode;

    public ContactsLoaderThread(Handler handler, int mode, ContactsPickedListener[] loaders)
    {
        this.handler = handler;
        this.mode = mode;
        this.loaders = loaders;
    }

    /**
     * Clears the handler and loaders; if this happens before run checks loaders, nothing is loaded
     * and no message is sent.
     */
    public void destroy()
    {
        handler = null;
        loaders = null;
    }

    @Override
    public void run() 
    {
        Logger.debug("Contacts loading thread started");

        List threadContacts = new ArrayList();
        try {

            // A null loaders array, as left by destroy, skips loading and sends no message.
            if (loaders != null) {
                for (ContactsPickedListener loader : loaders) {
                    loader.onPicked(threadContacts, mode);
                }

                ContactItem[] contactsArray = new ContactItem[threadContacts.size()];
                threadContacts.toArray(contactsArray);

                Message msg = handler.obtainMessage(1, contactsArray);
                handler.sendMessage(msg);
            }

        } catch (Exception e) {
            // loading errors are ignored
        }
    }
}
