/*
 * Backspace key for the dialpad: preparing a press deletes the last character of the linked text
 * view, and a sound-enabled check clears all of its text.
 */
package com.calrevex.one.dialer.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;

public class BackspaceButton extends DialpadBaseButton {

    public BackspaceButton(Context context) {
        super(context);
    }

    public BackspaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackspaceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isSoundEnabled() {
        super.isSoundEnabled();
        // Each call empties the linked text view and then reports true, so calling this query also
        // performs the clear action.
        clearText();
        return true;
    }

    @Override
    public void press() {
        super.press();
    }

    @Override
    public void prepare() {
        super.prepare();
        // Deletion happens at prepare, before any release, and leaves empty text unchanged.
        deleteLast();
    }

    @Override
    public void release() {
        super.release();
    }
}
