/*
 * Dial pad variant for the in-call screen, with the same key handling as Dialpad but laid out from
 * calling_dialpad.
 */
package com.calrevex.one.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calrevex.one.R;

public class DialpadCalling extends Dialpad {

    public DialpadCalling(final Context context) {
        super(context);
    }

    public DialpadCalling(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
 
    @Override
    protected int getLayoutId() {
        return R.layout.calling_dialpad;
    } 
}
