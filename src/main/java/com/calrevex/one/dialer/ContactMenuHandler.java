/*
 * Handles taps, photos and context menus for contact search results shown in DialerActivity. A tap
 * and the call menu item both pass the contact to the activity's handleBack. populateContextMenu
 * adds items with ids 1 to 6, and onContextMenuItem dispatches on the same ids, so the two
 * switches must change together.
 */
package com.calrevex.one.dialer;

import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.contacts.ContactItemListener;
import com.calrevex.one.contacts.ContactItem;
import com.calrevex.one.contacts.ContactsSearchSection;
import com.calrevex.one.util.DeviceInfo;
import com.voipswitch.sip.PresenceStatus;
import com.voipswitch.contacts.Contact;

/**
 * Bridges contact-list callbacks to DialerActivity. Every item passed in is cast to
 * ContactsSearchSection, so any other ContactItem type throws ClassCastException.
 */
class ContactMenuHandler implements ContactItemListener {

  final DialerActivity activity;

  ContactMenuHandler(DialerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContactSelected(ContactItem item) {
    ContactsSearchSection section = (ContactsSearchSection) item;
    activity.handleBack(section.getContactList());
  }

  @Override
  public Bitmap getPhoto(Contact contact) {
    // Photos come from the shared contacts cache, which is given the activity's connection
    // monitor.
    return VippieApplication.getContactsCache().getPhoto(contact, activity.connectionMonitor);
  }

  @Override
  public int getPhoneType(Contact contact) {
    // Every contact gets the same round default avatar; the contact is not inspected.
    return getDefaultAvatarRes();
  }

  @Override
  public boolean isSelectable(Contact contact) {
    // Presence status codes 0, 1 and 2 make a contact unselectable. Contacts without a
    // PresenceStatus, or with any other code, stay selectable.
    if (contact.getPresence() instanceof PresenceStatus) {
      switch (contact.getPresence().getStatus()) {
        case 0:
        case 1:
        case 2:
          return false;
      }
    }
    return true;
  }
  
  public int getDefaultAvatarRes() {
    return R.drawable.ic_contact_round;
  }

  @Override
  public void populateContextMenu(ContactItem item, ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    ContactsSearchSection section = (ContactsSearchSection) item;
    Contact contact = section.getContactList();
    menu.setHeaderTitle(VippieApplication.resolveDisplayName(contact, activity.getString(R.string.contact_name_default)));
    // An id of zero or below gets the add-contact item instead of the details and edit items.
    if (contact.getId() <= 0L) {
      menu.add(0, 2, 0, R.string.menu_add_contact);
    } else {
      menu.add(0, 1, 0, R.string.menu_details);
      menu.add(0, 3, 0, R.string.menu_edit);
    }
    menu.add(0, 4, 0, R.string.menu_call);
    // The send-message and check-rate items depend on DeviceInfo checks made each time the menu is
    // built.
    if (DeviceInfo.isSupported()) {
      menu.add(0, 5, 0, R.string.menu_send_msg);
    }
    if (DeviceInfo.isAvailable()) {
      menu.add(0, 6, 0, R.string.menu_checkrate);
    }
  }

  @Override
  public boolean onContextMenuItem(ContactItem item, int position, MenuItem menuItem) {
    ContactsSearchSection section = (ContactsSearchSection) item;
    Contact contact = section.getContactList();
    switch (menuItem.getItemId()) {
      case 1:
        activity.showContactInfo(contact);
        break;
      case 2:
        // Both insert and check-rate read the primary phone number, so the contact must have one.
        activity.insertContact(contact.getPhoneNumbers().getPrimary().getNumber());
        break;
      case 3:
        activity.editContact(contact);
        break;
      case 4:
        activity.handleBack(contact);
        break;
      case 5:
        activity.sendMessage(contact);
        break;
      case 6:
        activity.returnNumber(contact.getPhoneNumbers().getPrimary().getNumber());
        break;
      default:
        // Unknown item ids go to the activity's own context menu handling, and its result is
        // returned; handled ids return true.
        return activity.onContextItemSelected(menuItem);
    }
    return true;
  }
}
