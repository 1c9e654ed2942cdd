/*
 * A RelativeLayout base that stores an emoticon-picked listener and exposes the picker's content
 * layout id for subclasses to override.
 */
package com.calrevex.one.messages.widget;

import android.widget.RelativeLayout;

import com.calrevex.one.R;

/**
 * Layout holding the emoticon picker.
 */
public class EmotIconsPickerLayout extends RelativeLayout {
    private EmotIconPickedListener listener;

    public void setEmotIconPickedListener(EmotIconPickedListener listener) {
    	this.listener = listener;
    }

    protected int getContentLayoutId() {
		return R.layout.messages_emot_icons_picker;
	}

    protected EmotIconsPickerLayout() {
        super(null);
    }
}
