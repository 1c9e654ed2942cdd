/*
 * Sectioned list adapter over a ContactIndex: setItems builds the index, setFilter re-filters it,
 * and the one-letter overrides answer section counts, row counts, row and header views, and row
 * view types from that index. Selection ids, the selectable flag and the stopped flag are applied
 * to each item just before it builds its view.
 */
package com.calrevex.one.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.util.StopWatch;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends com.applidium.headerlistview.f {

	private ContactIndex index;

	private String filterPattern;
	private int filterMode = 0;
	protected boolean stopped = false;

	/**
	 * Registration order gives each item class its view type index, and a duplicate registration
	 * is ignored.
	 */
	private final List<Class<? extends ContactItem>> registeredTypes = new ArrayList<Class<? extends ContactItem>>(
			10);
	private int maxCount = Integer.MAX_VALUE;

	private Context context;
	private LayoutInflater inflater;
	private long[] selectedIds;
	
	private boolean selectable;

	public ContactsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void registerType(Class<? extends ContactItem> clazz) {
		if (!registeredTypes.contains(clazz)) {
			registeredTypes.add(clazz);
		}
	}

	public int getTypeCount() {
		return registeredTypes.size();
	}

	/**
	 * Matches the exact runtime class, so an unregistered subclass of a registered type throws
	 * here.
	 */
	public int getTypeIndex(ContactItem item) {
		int result = registeredTypes.indexOf(item.getClass());
		if (result < 0) {
			throw new IllegalStateException(String.format(
					"Type not registered! %s", item.getClass()));
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setMaxCount(int max) {
		maxCount = max;
	}

	public void setItems(ContactItem[] items) {
		if (items != null) {
			int size = items.length;
		}
		index = new ContactIndex(items);
		notifyDataSetChanged();
	}

	/**
	 * Does nothing while no items are set, and the pattern is then not stored either; the current
	 * filter mode is passed along.
	 */
	public void setFilter(String filter) {
		if (index != null) {
			StopWatch watch = new StopWatch("filter pattern set").start();
			index.applyFilter(filter, filterMode);
			filterPattern = filter;
			watch.stop().log();
			notifyDataSetChanged();
		}
	}

	public String getFilter() {
		return filterPattern;
	}

	/**
	 * The mode is read only on the next setFilter call; passing false sets mode 0 whatever mode
	 * was set before.
	 */
	public void setFilterStartsWith(boolean doFilter) {
		filterMode = doFilter ? 1 : 0;
	}

	public void setFilterContains(boolean doFilter) {
		filterMode = doFilter ? 2 : 0;
	}

	public boolean isFilterActive() {
		return CallTypes.isVoiceCall(filterMode);
	}

	public void findFirst(ContactPredicate predicate) {
		ContactItem[] items = index.getItems();
		MAIN: if (items != null) {
			for (ContactItem item : items) {
				if (predicate.accept(item)) {
					break MAIN;
				}
			}
		}
	}

	public void setSelectable(boolean selectable){
		this.selectable = selectable;
	}

	public void release() {
		context = null;
		inflater = null;
	}

	public void markStopped() {
		stopped = true;
	}

	
	public void setSelectedIds(long[] selected){
		this.selectedIds = selected;
	}
	
	@Override
	public int a() {
		// Section count of the active sections, or 0 before setItems.
		return index == null ? 0 : index.sectionCount();
	}

	@Override
	public int a(int section) {
		if (index == null) {
			return 0;
		} else {
			Character key = index.keyAt(section);
			return index.itemsFor(key).size();
		}
	}

	@Override
	public View a(int section, int position, View convertView, ViewGroup parent) {
		// Selection and stopped state go onto the item before it builds its view.
		ContactItem item = (ContactItem) a(section, position);
		applySelection(item);
		if (stopped) {
			item.markStopped();
		}
		return item.getView(context, inflater, convertView, selectable, maxCount, c(section, position), parent);
	}
	
	@Override
	public View a(int section, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A given header view is reused, otherwise one is inflated; its text is the section's
			// key letter.
			convertView = inflater.inflate(R.layout.header_row, null);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(index.keyAt(
				section).toString());
		return convertView;
	}

	@Override
	public Object a(int section, int position) {
		// The section number maps to its key, then to that section's list in the filtered or the
		// full sections.
		Character key = index.keyAt(section);
		return index.itemsFor(key).get(position);
	}

	@Override
	public boolean b(int section) {
		return true;
	}

	@Override
	public int b() {
		return getTypeCount();
	}

	@Override
	public int b(int section, int position) {
		return getTypeIndex((ContactItem) a(section, position));
	}

	@Override
	public int c() {
		return 1;
	}

	private void applySelection(ContactItem item) {
		// When items are not selectable or no ids are set, the item's checked state is left as it
		// was.
		if(selectable && selectedIds != null){
			long id = item.getContactId();
			boolean selected = containsId(selectedIds, id);
			item.setChecked(selected);
		}
	}
	
	/**
	 * Linear scan: for ids {4, 7}, id 7 gives true and id 5 gives false.
	 */
	private boolean containsId(long[] ids, long id) {
		for(int i=0;i<ids.length;i++){
			if(ids[i] == id){
				return true;
			}
		}
		return false;
	}
}
