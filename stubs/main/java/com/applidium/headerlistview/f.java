// Stand-in for HeaderListView's SectionAdapter (com.applidium.headerlistview.SectionAdapter, "f" in
// the app's build): flattens sections of rows, each section led by an optional header row, into
// one list adapter. Method names are the ones the app's subclass overrides:
// a() sections, a(s) rows of s, a(s,r,v,p) row view, a(s,v,p) header view, a(s,r) row item,
// b(s) has header, b() row view types, b(s,r) row view type, c() header view types.
package com.applidium.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class f extends BaseAdapter {
	public abstract int a();

	public abstract int a(int section);

	public abstract View a(int section, int row, View convertView, ViewGroup parent);

	public abstract View a(int section, View convertView, ViewGroup parent);

	public abstract Object a(int section, int row);

	public abstract boolean b(int section);

	public abstract int b();

	public abstract int b(int section, int row);

	public abstract int c();

	/** The list position of row in section: the cells of the sections before, its header, the rows before. */
	public final int c(int section, int row) {
		int position = 0;
		for (int s = 0; s < section; s++) {
			position += cellsOf(s);
		}
		return position + (b(section) ? 1 : 0) + row;
	}

	private int cellsOf(int section) {
		return a(section) + (b(section) ? 1 : 0);
	}

	/** {section, row} of a list position; row -1 is the section's header. */
	private int[] locate(int position) {
		for (int s = 0; s < a(); s++) {
			int cells = cellsOf(s);
			if (position < cells) {
				return new int[] { s, b(s) ? position - 1 : position };
			}
			position -= cells;
		}
		throw new IndexOutOfBoundsException("no list position " + position);
	}

	@Override
	public final int getCount() {
		int count = 0;
		for (int s = 0; s < a(); s++) {
			count += cellsOf(s);
		}
		return count;
	}

	/** The row's item; null for a header. */
	@Override
	public final Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? null : a(at[0], at[1]);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		return at[1] < 0 ? a(at[0], convertView, parent) : a(at[0], at[1], convertView, parent);
	}

	/** Row types come first, header types after them. */
	@Override
	public final int getItemViewType(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? b() : b(at[0], at[1]);
	}

	@Override
	public final int getViewTypeCount() {
		return b() + c();
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	/** Headers cannot be clicked or checked. */
	@Override
	public final boolean isEnabled(int position) {
		return locate(position)[1] >= 0;
	}
}
