/*
 * A LinearLayout that takes an Adapter and responds to its data changes through a ContactItem
 * observer, which is built with this view passed for both arguments.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

public class LinearListView extends LinearLayout
{
    Adapter adapter;
    ContactItem dataSetObserver = new ContactItem(this, this);

    public LinearListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public LinearListView(Context context)
    {
        super(context);
    }
    
    public void setAdapter(Adapter adapter)
    {
        // Unregistering first stops the previous adapter from driving this view. The new adapter
        // must be non-null, since it is registered right after.
        if(this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        
        this.adapter = adapter;
        
        adapter.registerDataSetObserver(dataSetObserver);

        // The observer is notified at once, so the view reflects the new adapter without waiting
        // for a data change.
        dataSetObserver.onChanged();
    }
    
    public Adapter getAdapter()
    {
        return adapter;
    }
}
