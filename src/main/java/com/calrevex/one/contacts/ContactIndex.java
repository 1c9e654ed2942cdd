package com.calrevex.one.contacts;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Groups contacts into sections keyed by the uppercase first letter of the display name.
 */
public class ContactIndex {
	final LinkedHashMap sectionsByLetter;
	LinkedHashMap filteredSections;
	Character[] keys;
	ContactFilterState filter;

	public ContactIndex(ContactItem[] items) {
		sectionsByLetter = new LinkedHashMap();
		filter = new ContactFilterState(this);
		// filteredSections must exist before populate, because rebuildKeys asks the filter whether
		// it is filtering.
		filteredSections = new LinkedHashMap();
		populate(items);
	}

	/**
	 * Populate the internal data structures
	 */
	private void populate(ContactItem[] items) {
		groupItems(items);
	}

	private void groupItems(ContactItem[] items) {
		for (ContactItem item : items) {
			String displayName = item.getDisplayName();
			// Items with an empty or no display name go into no section.
			if (displayName != null && displayName.length() > 0) {
				Character keyChar = toUpperKey(displayName.charAt(0));
				// Sections keep the order in which their first item arrives and are not sorted.
				// For example, "bob", "Ann", "bea" give section B and then section A, with B
				// holding two items.
				ArrayList itemArray = (ArrayList) sectionsByLetter.get(keyChar);

				if (itemArray != null) {
					itemArray.add(item);
				} else {
					itemArray = new ArrayList();
					itemArray.add(item);
					sectionsByLetter.put(keyChar, itemArray);
				}
			}
		}

		rebuildKeys();
		filter.clearIndex();
	}

	/**
	 * Normalize the character to uppercase
	 * 
	 * @param key
	 *            character to normalize
	 * @return uppercase char
	 */
	private char toUpperKey(Character key) {
		return Character.toUpperCase(key);
	}

	/**
	 * Return the correct sections structure to use depending on whether we're
	 * in a filtered state or not
	 */
	private LinkedHashMap activeSections() {
		return filter.isFiltering() ? filteredSections : sectionsByLetter;
	}

	/**
	 * Update the keys array
	 */
	final void rebuildKeys() {
		// keys follows the active map's key order and must be rebuilt after every filter change,
		// because keyAt indexes it directly.
		keys = new Character[activeSections().size()];
		int i = 0;
		for (Character key : (Set<Character>) activeSections().keySet()) {
			keys[i] = key;
			i++;
		}
	}

	public Character keyAt(int section) {
		return keys[section];
	}

	public ArrayList itemsFor(Character key) {
		return (ArrayList) activeSections().get(key);
	}

	public int sectionCount() {
		return activeSections().size();
	}

	public void applyFilter(String text, int mode) {
		filter.setFilter(text, mode);
	}
	
	@Deprecated
	public ContactItem[] getItems(){
		return null;
	}
}
