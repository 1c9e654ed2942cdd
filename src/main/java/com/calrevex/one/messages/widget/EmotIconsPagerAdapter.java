/*
 * Splits the emoticon set, with repeated icons removed, into pages of grid views for a ViewPager.
 * The owner calls setGridSize with rows, columns and icon metrics. That fixes items per page,
 * recomputes the page count and notifies the pager. instantiateItem then builds one GridView per
 * page, whose ThumbnailGridAdapter gets the slice starting at page times items per page. Every
 * grid reaches the shared listener field through EmotIconClickListener. Until setGridSize runs,
 * the page count is zero.
 */
package com.calrevex.one.messages.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calrevex.one.messages.Emoticon;
import com.calrevex.one.messages.Emoticons;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Pager adapter for emoticons list, does emoticon item creation
 * on demand.
 */
class EmotIconsPagerAdapter extends PagerAdapter {
	Emoticon[] items;
	private Context context;

	private int pageCount;
	private int itemsPerPage;
	private int columns, iconWidth, iconHeight, padding;
	EmotIconPickedListener listener;

	public EmotIconsPagerAdapter(Context context) {
		this.context = context;
		items = deduplicate(Emoticons.getEmoticons());
	}

	/**
	 * Keeps the first emoticon for each icon id and preserves the original order; e.g. icon ids A,
	 * B, A yield the first two entries.
	 */
	private Emoticon[] deduplicate(Emoticon[] list) {
		HashSet set = new HashSet();
		ArrayList<Emoticon> filtered = new ArrayList<Emoticon>();
		for (Emoticon e : list) {
			if (!set.contains(e.getIconId())) {
				set.add(e.getIconId());
				filtered.add(e);
			}
		}
		Emoticon[] res = new Emoticon[filtered.size()];
		filtered.toArray(res);
		return res;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

    @Override
	public Object instantiateItem(View inflatedView, int page) {
		GridView gridView = new GridView(context);
		gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		gridView.setHorizontalSpacing(0);
		gridView.setVerticalSpacing(0);
		gridView.setNumColumns(columns);
		gridView.setGravity(Gravity.CENTER);
		gridView.setOnItemClickListener(new EmotIconClickListener(this));
		gridView.setPadding(0, 0, 0, 0);

		// Page 2 with 12 items per page starts at index 24; the grid adapter receives the whole
		// array plus that start and the page size.
		int startPos = page * itemsPerPage;
		ThumbnailGridAdapter adapter = new ThumbnailGridAdapter(context,
			items, startPos, itemsPerPage, iconWidth, iconHeight, padding);

		gridView.setAdapter(adapter);
		((ViewPager) inflatedView).addView(gridView, 0);
		return gridView;
	}

	@Override
	public void destroyItem(View inflatedView, int arg1, Object adapter)
	{
		((ViewPager)inflatedView).removeView((GridView) adapter);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Pages are keyed by the GridView objects themselves, so a page matches its key by
		// identity.
		return view.equals(object);
	}

	public void setGridSize(int rows, int cols, int iconW, int iconH, int pad) {
		itemsPerPage = rows * cols;
		columns = cols;
		iconWidth = iconW;
		iconHeight = iconH;
		padding = pad;
		computePageCount();
		notifyDataSetChanged();
	}

	private void computePageCount() {
		// Take into account that,
		// last page may not be full length!
		pageCount = items.length / itemsPerPage;
		if (items.length % itemsPerPage > 0) {
			pageCount++;
		}
	}

	public void setListener(EmotIconPickedListener listener) {
		this.listener = listener;
	}
}
