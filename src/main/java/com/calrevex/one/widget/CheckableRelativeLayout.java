/*
 * A RelativeLayout that acts as a Checkable and mirrors its checked state into every Checkable
 * descendant found at inflation. setChecked and toggle only act while checking is enabled, which
 * is the default. setChecked also notifies an optional listener, but toggle does not. Descendants
 * are collected once in onFinishInflate, so views added later are not tracked.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable
{

    private boolean checked;
    private boolean checkEnabled;
    private CheckedChangeListener checkedChangeListener;
    /**
     * A raw list of Checkable descendants, filled depth-first in onFinishInflate. The casts in
     * setChecked and toggle rely on only Checkables being added.
     */
    private List checkables;

    public CheckableRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(attrs);
    }

    /**
     * defStyle is ignored here, and no attributes are read.
     */
    public CheckableRelativeLayout(Context context, int defStyle)
    {
        super(context);

        init(null);
    }

    @Override
    public boolean isChecked()
    {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked)
    {
        // While checking is disabled, the call is ignored entirely, including the listener
        // notification.
        if (checkEnabled)
        {
            this.checked = checked;

            // Every descendant is set to the same value, even those that already hold it.
            for (Checkable checkable : (List<Checkable>) checkables)
            {
                checkable.setChecked(checked);
            }

            if (this.checkedChangeListener != null)
            {
                this.checkedChangeListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public void toggle()
    {
        if (this.checkEnabled)
        {
            this.checked = !this.checked;

            // Each descendant toggles from its own state, so one that started out of step with
            // this layout stays out of step. No listener is notified.
            for (Checkable checkable : (List<Checkable>) checkables)
            {
                checkable.toggle();
            }
        }
    }

    public void setEnabledToCheck(boolean enabled)
    {
        this.checkEnabled = enabled;
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener)
    {
        this.checkedChangeListener = listener;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        int childCount = getChildCount();
        
        for(int i = 0; i < childCount; i++)
        {
            collectCheckables(getChildAt(i));
        }
    }

    private void init(AttributeSet attrs)
    {
        this.checkEnabled = true;
        this.checked = false;
        checkables = new ArrayList<Checkable>(5);
    }
    
    private void collectCheckables(View view)
    {
        // A Checkable that is also a ViewGroup is both added and searched, so Checkables nested
        // under it are collected too.
        if(view instanceof Checkable)
            checkables.add((Checkable) view);
        
        if(view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            
            for(int i = 0; i < childCount; i++)
                collectCheckables(group.getChildAt(i));
        }
    }
}
