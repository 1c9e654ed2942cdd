/*
 * Click listener that finishes the hosting activity when the title bar's back button is pressed.
 */
package com.calrevex.one.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The title bar's back button closes the screen the bar belongs to.
 */
class BackClickListener implements View.OnClickListener
{
    final TitleBar titleBar;
    final Context context;

    BackClickListener(TitleBar titleBar, Context context)
    {
        this.titleBar = titleBar;
        this.context = context;
    }

    @Override
    public void onClick(View v)
    {
        // When the context is not an Activity, such as an application context, the click does
        // nothing.
        if (context instanceof Activity)
        {
            ((Activity) context).finish();
        }
    }
}
