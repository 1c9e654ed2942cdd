/*
 * A ButtonGrid whose layout, button ids and per-button setup come from an optional
 * BottomBarEventHandler. Without a handler it uses the default bottom bar layout and returns no
 * button ids. Setting a handler triggers a refresh, after which the handler configures the bar.
 * configureButton prepares each button it is given before passing it on to the handler.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calrevex.one.R;

public class BottomBar extends ButtonGrid {
    private BottomBarEventHandler eventHandler;
    
    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomBar(Context context) {
        super(context);
        init(context);
    }
    
    private void init(Context context)
    {
        
    }

    @Override
    protected void configureButton(Button button)
    {
        button.prepare();
        
        if(eventHandler != null)
            eventHandler.configureButton(button);
    }

    @Override
    public void refresh()
    {
        super.refresh();
        
        if(eventHandler != null)
            eventHandler.configureBottomBar(this);
    }

    @Override
    protected int getLayoutId()
    {
        // While no handler is attached, the default layout is used.
        return  eventHandler != null ? eventHandler.getLayoutId() : R.layout.bottom_bar;
    }

    @Override
    protected int[] getButtonsIds()
    {
        return  eventHandler != null ? eventHandler.getButtonIds() : null;
    }

    public void setEventHandler(BottomBarEventHandler eventHandler)
    {
        this.eventHandler = eventHandler;
        
        // Refreshing at once lets the grid pick up the handler's layout and button ids.
        refresh();
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // A bar that is attached again later falls back to the defaults until setEventHandler is
        // called again.
        eventHandler = null;
    }
}
