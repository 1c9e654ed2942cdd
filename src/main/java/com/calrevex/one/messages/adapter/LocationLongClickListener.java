/*
 * Long-press handler for location rows that returns false, so the event is reported as not
 * consumed.
 */
package com.calrevex.one.messages.adapter;

import android.view.View;

class LocationLongClickListener implements View.OnLongClickListener {

    final LocationMessage outer;

    LocationLongClickListener(LocationMessage outer) {
        this.outer = outer;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
