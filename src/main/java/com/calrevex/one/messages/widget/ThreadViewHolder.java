package com.calrevex.one.messages.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one thread row, kept in the row's tag. dateView may be null when the
 * layout lacks it.
 */
class ThreadViewHolder {
    /**
     * Avatar view
     */
    public ImageView avatarView;

    /**
     * Status view
     */
    public ImageView statusIconView;

    /**
     * Address view
     */
    public TextView addressView;

    /**
     * Preview view
     */
    public TextView previewView;

    /**
     * Date view
     */
    public TextView dateView;

    /**
     * Internal message indicator view
     */
    public ImageView externalIconView;
}
