/*
 * Handles taps and context menus for XMPP contact rows. A tap hides the keyboard, then either
 * returns the contact's URI when the activity picks a phone number or opens the phonebook editor
 * for that URI. The context menu offers edit and delete, plus send-message in NORMAL mode on
 * supported devices. Delete is confirmed through a dialog whose XmppDeleteListener calls back into
 * deleteContact, which reports XMPP errors as toasts.
 */
package com.calrevex.one.contacts;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.service.xmpp.XmppContact;
import com.calrevex.one.service.xmpp.XmppException;
import com.calrevex.one.util.DeviceInfo;
import com.voipswitch.util.Logger;

class XmppContactsCallbacks implements ContactSelectionListener,
        ContactContextMenuListener, ContactMenuListener {

    final ContactsActivity activity;

    XmppContactsCallbacks(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactSelected(ContactItem item) {
        XmppContactsSection xmpp = (XmppContactsSection) item;
        activity.hideKeyboard();
        openContact(xmpp.getContact());
    }

    private void openContact(XmppContact contact) {
        switch (activity.mode) {
            case PICK_PHONE_NUMBER:
                activity.returnPickedUri(contact.getUri());
                break;

            default:
                activity.editPhonebookContact(contact.getUri());
                break;
        }
    }

    @Override
    public void populateContextMenu(ContactItem item, ContextMenu menu,
            View view, ContextMenu.ContextMenuInfo menuInfo) {
        XmppContact contact = ((XmppContactsSection) item).getContact();
        menu.setHeaderTitle(contact.getName());

        if (DeviceInfo.isSupported()
                && activity.mode == ContactPickType.NORMAL) {
            menu.add(Menu.NONE, 5, 0, R.string.menu_send_msg);
        }

        menu.add(Menu.NONE, 2, 0, R.string.menu_edit);
        menu.add(Menu.NONE, 3, 0, R.string.menu_delete);
    }

    @Override
    public boolean onContextMenuItem(ContactItem item, int baseMenuId,
            MenuItem menuItem) {
        XmppContact contact = ((XmppContactsSection) item).getContact();

        // Id 5 opens the phonebook editor for the contact's URI, id 6 shows the add-to-phonebook
        // dialog though this menu never adds it, and any other id goes to the activity's
        // options-menu handler.
        switch (menuItem.getItemId()) {
            case 2:
                activity.openXmppEdit(contact);
                return true;

            case 3:
                confirmDelete(contact);
                return true;

            case 5:
                activity.editPhonebookContact(contact.getUri());
                return true;

            case 6:
                activity.showAddToPhonebookDialog(contact);
                return true;
        }

        return activity.onOptionsItemSelected(menuItem);
    }

    private void confirmDelete(XmppContact contact) {
        // The dialog names the contact by the user part of its URI, not by getName as the menu
        // header does.
        activity.confirmDelete(contact.getUri().getUser(),
                new XmppDeleteListener(this, contact));
    }

    final void deleteContact(XmppContact contact) {
        try {
            VippieApplication.getXmppService().removeContact(contact);
        } catch (XmppException e) {
            Logger.info(e);
            // Error code 7 gets the not-registered message and any other XmppException the generic
            // delete error; other exceptions are only logged, with no toast.
            if (e.getError().getCode() == 7) {
                activity.showToast(R.string.xmpp_not_registered_error);
            } else {
                activity.showToast(R.string.contact_delete_error);
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

}
