/*
 * Handler that drives a SendingIndicator's frame animation.
 */
package com.calrevex.one.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Each FRAME message moves the indicator to its next frame, which schedules the one after.
 */
class FrameHandler extends Handler
{
    final SendingIndicator indicator;

    FrameHandler(SendingIndicator indicator)
    {
        this.indicator = indicator;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Every message advances a frame, whatever its what value.
        indicator.advanceFrame();
    }
}
