/*
 * Shows a slice of an emoticon array as a grid of padded image cells. The slice starts at offset
 * and holds at most limit entries, so several adapters can each show one part of the same array.
 */
package com.calrevex.one.messages.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrevex.one.messages.Emoticon;

/**
 * Adapter binding emoticon's thumbnails to grid
 *
 */
class ThumbnailGridAdapter extends BaseAdapter {
    
    private Emoticon[] items;
    
    private int offset;
    private int limit;
    private Context context;
    private int thumbWidth;
    private int thumbHeight;
    private int padding;
    private int cellWidth;
    private int cellHeight;

    public ThumbnailGridAdapter(Context context, Emoticon[] items, int offset, int num, int cellWidth, int cellHeight, int padding) {
        super();
        
        this.items = items;
        this.offset = offset;
        this.limit = num;
        this.context = context;
        this.thumbWidth = cellWidth;
        this.thumbHeight = cellHeight;
        this.padding = padding;
        // Each cell is the thumbnail size plus padding on both sides; for example, a 48 by 48
        // thumbnail with padding 4 gives a 56 by 56 cell.
        this.cellWidth = cellWidth + 2 * padding;
        this.cellHeight = cellHeight + 2 * padding;
    }

    @Override
    public int getCount() {
        // The count is capped both by limit and by the entries left after offset; for example, 30
        // items, offset 24 and limit 12 give 6 cells.
        return Math.min(limit, items.length - offset);
    }

    @Override
    public Object getItem(int position) {
        // Positions are relative to offset, so position 0 maps to items[offset].
        return items[offset + position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imageView;
        
        // A recycled view is cast to ImageView, so it must be one created here. Layout params,
        // icon, scaling and padding are all reset for each position.
        if (convertView != null) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
        }
        
        Emoticon emoticon = (Emoticon) getItem(position);
        imageView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellHeight));
        imageView.setImageResource(emoticon.getIconId());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(padding, padding, padding, padding);
        return imageView;
    }
}
