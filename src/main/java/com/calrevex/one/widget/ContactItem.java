/*
 * Observer that keeps a LinearListView's children in step with its adapter.
 */
package com.calrevex.one.widget;

import android.database.DataSetObserver;

/**
 * Data-set observer of a LinearListView: on every change the list's children are rebuilt, one
 * view per adapter item.
 */
class ContactItem extends DataSetObserver
{
    final LinearListView list;
    final LinearListView parent;

    ContactItem(LinearListView list, LinearListView parent)
    {
        this.list = list;
        this.parent = parent;
    }

    @Override
    public void onChanged()
    {
        list.removeAllViews();
        for (int i = 0; i < list.adapter.getCount(); i++)
        {
            // convertView is null, so every change builds fresh views and none are reused.
            list.addView(list.adapter.getView(i, null, parent));
        }
    }

    @Override
    public void onInvalidated()
    {
        // Invalidation only clears the children; they come back on the next onChanged.
        list.removeAllViews();
    }
}
