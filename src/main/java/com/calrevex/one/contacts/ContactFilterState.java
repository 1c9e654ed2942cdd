package com.calrevex.one.contacts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the current filter text and mode and fills the index's filteredSections from them.
 */
class ContactFilterState {
	final ContactIndex index;
	private String filterText;
	private int filterMode;

	ContactFilterState(ContactIndex index) {
		this.index = index;
		filterText = "";
		filterMode = 0;
	}

	public void clearIndex() {
		index.filteredSections.clear();
	}

	public boolean setFilter(String text, int mode) {
		if (text == null) {
			text = "";
		}

		// Empty text in mode 0 shows everything. Items are reset only when the previous text was
		// non-empty.
		if ("".equals(text) && mode == 0) {
			// If the text is empty and we should return all ContactItems, clear
			// all currently filtered ContactItems

			clearFilteredItems(!"".equals(filterText));
		} else if (isRefinement(text, mode)) {
			// If the new filter text extends the previous filter text and is
			// not just an appended whitespace, use the
			// filteredSections as a basis

			filterSections(text, mode, index.filteredSections);
		} else {
			filterSections(text, mode, index.sectionsByLetter);
		}

		// Text and mode are stored before rebuildKeys, which reads them through isFiltering.
		filterText = text;
		filterMode = mode;
		index.rebuildKeys();

		return true;
	}

	/**
	 * Example: "jo" to "jo s" changes the word count and narrows the current results. "jo" to
	 * "joh" keeps one word, so filtering restarts from all sections.
	 */
	private boolean isRefinement(String newText, int newMode) {
		return !filterText.equals("") && newText.startsWith(filterText)
				&& newMode == filterMode && !hasSameWordCount(newText);
	}

	private boolean hasSameWordCount(String newText) {
		// split drops trailing empty strings, so "jo" and "jo " both count as one word.
		return filterText.split(" ").length == newText.split(" ").length;
	}

	private void clearFilteredItems(boolean resetFilter) {

		if (resetFilter) {
			Iterator it = index.filteredSections.values().iterator();

			while (it.hasNext()) {
				ArrayList<ContactItem> list = (ArrayList<ContactItem>) it.next();
				for (ContactItem item : list) {
					// Matching against empty text with the old mode resets each previously matched
					// item.
					item.matchesNumber("", filterMode);
				}
			}
		}

		index.filteredSections.clear();
	}

	private void filterSections(String text, int mode, LinkedHashMap sections) {

		// Create new sections data structure

		LinkedHashMap newSections = new LinkedHashMap();

		// Results go into a new map first, so sections may be filteredSections itself.
		for (Map.Entry entry : (Set<Map.Entry>) sections.entrySet()) {
			Character key = (Character) entry.getKey();
			ArrayList<ContactItem> list = (ArrayList<ContactItem>) entry
					.getValue();
			ArrayList<ContactItem> filteredList = new ArrayList<ContactItem>();

			// Iterate over the list of ContactItems and only move those items
			// that match the new filter to the new list

			for (ContactItem item : list) {
				if (item.matchesNumber(text, mode)) {
					filteredList.add(item);
				}
			}

			// Don't create new list entries in the sections data structure for
			// empty lists

			if (filteredList.size() > 0) {
				newSections.put(key, filteredList);
			}
		}

		// Replace the existing filtered sections data structure

		index.filteredSections.clear();
		index.filteredSections.putAll(newSections);
	}

	public boolean isFiltering() {
		// Filtering stays on when nothing matched but text or mode is set, so sectionCount is then
		// 0.
		return index.filteredSections.size() > 0 || !"".equals(filterText)
				|| filterMode != 0;
	}
}
