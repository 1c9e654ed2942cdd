/*
 * Supplies a contact row's photo, placeholder avatar and selectability, and acts on taps and
 * context menus for phonebook contacts. A tap takes the contact from its ContactsSearchSection and
 * picks an action by the activity's mode: a SIP call, a number pick, contact info, a share return
 * or a multiple pick. The context menu offers edit and delete; delete goes through the activity's
 * confirmation dialog and a ContactDeleteListener, which calls back into deleteContact here.
 */
package com.calrevex.one.contacts;

import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.NumberUtils;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

import java.util.List;

class ContactsAdapterCallbacks implements ContactContextMenuListener, ContactItemListener {

    final ContactsActivity activity;

    ContactsAdapterCallbacks(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap getPhoto(Contact contact) {
        // Photos come from the application's contact store, loaded through the activity's
        // sourceLoader.
        return VippieApplication.getContactStore().getPhoto(contact, activity.sourceLoader);
    }

    @Override
    public int getPhoneType(Contact contact) {
        // The contact is ignored: every contact gets the same list-contact drawable.
        return getDefaultAvatarRes();
    }

    public int getDefaultAvatarRes() {
        return R.drawable.ic_list_contact;
    }

    @Override
    public boolean isSelectable(Contact contact) {
        return true;
    }

    @Override
    public void onContactSelected(ContactItem item) {
        // Only ContactsSearchSection items are expected; any other item type throws
        // ClassCastException here.
        performDefaultAction(((ContactsSearchSection) item).getContactList());
    }

    private void performDefaultAction(Contact contact) {
        if (contact == null) {
            Logger.error("ContactsActivity ignoring default action - contact null");
            return;
        }

        // The default branch stands first but runs only when no case matches, for example in
        // NORMAL mode, where a tap starts a SIP call.
        switch (activity.mode) {
            default:
                activity.startSipCall(contact);
                break;
            case PICK_PHONE_NUMBER:
                handleSinglePick(contact);
                break;
            case PICK_PHONE_NUMBER_FOR_TRANSFER:
                activity.openContactInfo(contact);
                break;
            case PICK_PHONE_NUMBER_FOR_SHARE:
                activity.handleBack(contact);
                break;
            case PICK_MULTIPLE_VIPPIE_NUMBER:
                handleMultiplePick(contact);
                break;
        }

    }

    private void handleMultiplePick(Contact contact) {
        Logger.info("ContactsActivity: handleMultiplePick for contact: " + contact);

        List entries = contact.getEntries();

        if (entries.size() > 1) {
            for (int i = 0; i < entries.size(); i++) {
                if (VippieApplication.getSipManager().getContactRoutes().isVippieNumber(
                        NumberUtils.normalize(((ContactEntry) entries.get(i)).getUri().getUser()))) {
                    // matching entries are not marked yet
                }
            }
        }
    }

    private void handleSinglePick(Contact contact) {
        Logger.debug(String.format("Picked contact: %s", contact.getDisplayName()));

        // Counts the contact's numbers whose type is in the activity's numberTypesFilter: two or
        // more need a chooser, otherwise the first matching URI is returned at once.
        int count = PhoneLabelHelper.countMatches(contact, activity.numberTypesFilter);

        if (count > 1) { // display picker
            activity.showInviteOptions(activity, contact);
        } else { // invoke dial with uri of proper phone label
            Uri uri = PhoneLabelHelper.firstUriOfType(contact, activity.numberTypesFilter);
            activity.returnPickedUri(uri);
        }

    }

    @Override
    public void populateContextMenu(ContactItem item, ContextMenu menu, View view,
            ContextMenu.ContextMenuInfo menuInfo) {
        Contact contact = ((ContactsSearchSection) item).getContactList();
        String name = VippieApplication.resolveDisplayName(contact, null);
        menu.setHeaderTitle(name);
        VippieApplication.getSipManager().getContactRoutes();

        // Item ids here must match the switch in onContextMenuItem: 2 edits, 3 deletes.
        menu.add(Menu.NONE, 2, 0, R.string.menu_edit);
        menu.add(Menu.NONE, 3, 0, R.string.menu_delete);
    }

    @Override
    public boolean onContextMenuItem(ContactItem item, int baseMenuId, MenuItem menuItem) {

        Contact contact = ((ContactsSearchSection) item).getContactList();

        // Ids 1, 4 and 5 start a call, toggle the favorite and start a chat, though this menu adds
        // only 2 and 3; any other id goes to the activity's options-menu handler.
        switch (menuItem.getItemId()) {
            case 2:
                activity.openContactIntent(contact);
                return true;

            case 3:
                confirmDelete(contact);
                return true;

            case 4:
                activity.toggleFavorite(contact);
                return true;

            case 5:
                activity.startSipChat(contact);
                return true;

            case 1:
                activity.startSipCall(contact);
                return true;
        }

        return activity.onOptionsItemSelected(menuItem);
    }

    private void confirmDelete(Contact contact) {
        // Deletion waits for the user: the listener calls deleteContact only when the dialog,
        // which shows the display name, is confirmed.
        activity.confirmDelete(contact.getDisplayName(), new ContactDeleteListener(this, contact));
    }

    /**
     * Returns false both when the repository removes nothing and when it throws; the exception is
     * only logged at info level, so callers must report the failure themselves.
     */
    final boolean deleteContact(Contact contact) {
        boolean removed = false;
        try {
            removed = ContactsRepository.getInstance().deleteContact(contact);
        } catch (Exception e) {
            Logger.info(e);
        }

        return removed;
    }
}
