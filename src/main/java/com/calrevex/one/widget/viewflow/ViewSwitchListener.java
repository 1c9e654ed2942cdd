/*
 * Callback a ViewFlow invokes with each newly shown page and its position.
 */
package com.calrevex.one.widget.viewflow;

import android.view.View;

/**
 * Told when a ViewFlow shows another page.
 */
public interface ViewSwitchListener {

    void onSwitched(View view, int position);
}
