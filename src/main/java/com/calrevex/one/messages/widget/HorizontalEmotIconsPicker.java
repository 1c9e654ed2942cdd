/*
 * ViewPager of emoticon grids that sizes itself from the available width and from icon dimension
 * resources. Each measure derives columns and rows, forces its own height to fit those rows, then
 * hands the grid size to the pager adapter, which recomputes its page count. The picked-emoticon
 * listener lives on the adapter and is cleared when the view detaches.
 */
package com.calrevex.one.messages.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.voipswitch.util.Logger;

/**
 * Pager of emoticon grids from which the user picks an emoticon.
 */
public class HorizontalEmotIconsPicker extends ViewPager {
	private EmotIconsPagerAdapter pagerAdapter;

	public HorizontalEmotIconsPicker(Context context) {
		super(context);
		init(context);
	}

	public HorizontalEmotIconsPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		pagerAdapter = new EmotIconsPagerAdapter(context);
		setAdapter(pagerAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int availableWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
		int availableHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int availableHeight = MeasureSpec.getSize(heightMeasureSpec);

		Resources resources = getResources();
		int iconWidth = resources.getDimensionPixelSize(com.calrevex.one.R.dimen.emot_icons_picker_icon_width);
		int iconHeight = resources.getDimensionPixelSize(com.calrevex.one.R.dimen.emot_icons_picker_icon_height);
		int iconPadding = resources.getDimensionPixelSize(com.calrevex.one.R.dimen.emot_icons_picker_icon_padding);
		int maxHeight = resources.getDimensionPixelSize(com.calrevex.one.R.dimen.emot_icons_picker_max_height);

		// Each cell takes the icon width plus padding on both sides; e.g. 480 px with 40 px icons
		// and 4 px padding gives 480 / 48 = 10 columns.
		int iconsPerRow = availableWidth / (iconWidth + iconPadding * 2);
		int rowCount = computeRowCount(iconsPerRow);
		// Rows times the padded icon height, plus four paddings; maxHeight is only logged and does
		// not cap this value.
		int totalHeight = rowCount * (iconHeight + iconPadding * 2) + iconPadding * 4;

		Logger.info(String.format("EMOTS maxH:%d H:%d rows : %d iconSize:%d iconPadding:%d", maxHeight, totalHeight, rowCount, iconHeight, iconPadding));

		// The height is forced to EXACTLY totalHeight whatever the parent's height spec says.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
		pagerAdapter.setGridSize(rowCount, iconsPerRow, iconWidth, iconHeight, iconPadding);
	}

	protected int computeRowCount(int rowCount) {
		// Rows per page: half of the rows needed to show all icons
		int res = (int)Math.ceil((double)pagerAdapter.items.length / rowCount);
		// Receives the column count: 50 icons in 10 columns need 5 rows, so each page holds ceil(5
		// / 2) = 3 rows.
		return (int)Math.ceil((double)res / 2);
	}

	public void setEmotIconPickedListener(EmotIconPickedListener listener) {
		pagerAdapter.setListener(listener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the adapter's listener drops the host reference, and EmotIconClickListener then
		// ignores taps.
		pagerAdapter.setListener(null);
		super.onDetachedFromWindow();
	}
}
