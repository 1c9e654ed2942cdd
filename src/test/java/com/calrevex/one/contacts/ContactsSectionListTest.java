/*
 * Feeds ContactsAdapter three minimal items and checks how it lays them out as one list of
 * sections: each section is a header row (a null item, disabled, view type 1) followed by that
 * letter's contacts. It also checks that each row's getView receives its own list position,
 * headers counted.
 */
package com.calrevex.one.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contact list as one list: a header row per first letter, then that letter's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSectionListTest {

    /**
     * A ContactItem with a fixed name that records the selectionPosition passed to getView; its id
     * comes from the name's hash, and the other members do nothing.
     */
    static class Named extends ContactItem {
        final String name;
        int selectionPosition = -1;

        Named(String name) {
            this.name = name;
        }

        @Override public String getDisplayName() { return name; }
        @Override public Long getContactId() { return (long) name.hashCode(); }
        @Override public View getView(Context context, LayoutInflater inflater, View convertView,
                boolean selectionEnabled, int position, int selectionPosition, ViewGroup parent) {
            this.selectionPosition = selectionPosition;
            return new View(context);
        }
        @Override public void setChecked(boolean value) { }
        @Override public ContactSelectionListener getDataItem() { return null; }
        @Override public ContactContextMenuListener getDataDetails() { return null; }
        @Override public boolean matchesNumber(String number, int callType) { return false; }
        @Override public boolean isHeader() { return false; }
    }

    @Test
    public void listPositionsRunHeaderThenRowsSectionBySection() {
        Context context = RuntimeEnvironment.getApplication();
        ContactsAdapter adapter = new ContactsAdapter(context);
        // With one registered row kind the adapter reports two view types: 0 for rows and 1 for
        // headers.
        adapter.registerType(Named.class);
        Named bob = new Named("bob"), ann = new Named("Ann"), bea = new Named("bea");
        // The items arrive as bob, Ann, bea; the expected layout puts B before A, in order of
        // first appearance, matches letters regardless of case, and keeps bob ahead of bea in
        // input order.
        adapter.setItems(new ContactItem[] { bob, ann, bea });

        // B: header, bob, bea; A: header, Ann
        assertEquals(5, adapter.getCount());
        assertNull(adapter.getItem(0));
        assertSame(bob, adapter.getItem(1));
        assertSame(bea, adapter.getItem(2));
        assertNull(adapter.getItem(3));
        assertSame(ann, adapter.getItem(4));
        assertFalse(adapter.isEnabled(3));
        assertTrue(adapter.isEnabled(4));
        assertEquals(2, adapter.getViewTypeCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(2));

        // a row is told its list position, which the list's checked positions refer to
        adapter.getView(4, null, new FrameLayout(context));
        // Ann is the third contact but sits at list position 4, and that position is what her row
        // receives.
        assertEquals(4, ann.selectionPosition);
        adapter.getView(2, null, new FrameLayout(context));
        assertEquals(2, bea.selectionPosition);
    }
}
