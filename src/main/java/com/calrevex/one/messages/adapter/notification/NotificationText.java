/*
 * Base class for notification texts: getText delegates to buildText, which subclasses override,
 * and the context is taken from the application when the object is constructed.
 */
package com.calrevex.one.messages.adapter.notification;

import android.content.Context;

import com.calrevex.one.VippieApplication;

public abstract class NotificationText {
    protected Context context = VippieApplication.getContext();

    public String getText() {
        return buildText();
    }

    protected String buildText() {
        return "";
    }
}
