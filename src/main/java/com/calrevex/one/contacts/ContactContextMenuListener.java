/*
 * Callback pair for a contact item's context menu: one method fills the menu, the other receives
 * the chosen entry and its group.
 */
package com.calrevex.one.contacts;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

public interface ContactContextMenuListener {
	void populateContextMenu(ContactItem item, ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo);
	boolean onContextMenuItem(ContactItem item, int group, MenuItem menuItem);
}
