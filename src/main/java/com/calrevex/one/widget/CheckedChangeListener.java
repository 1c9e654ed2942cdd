/*
 * Callback for checked-state changes of a CheckableRelativeLayout.
 */
package com.calrevex.one.widget;

/**
 * Told when setChecked changes a CheckableRelativeLayout.
 */
public interface CheckedChangeListener
{
    void onCheckedChanged(CheckableRelativeLayout layout, boolean checked);
}
