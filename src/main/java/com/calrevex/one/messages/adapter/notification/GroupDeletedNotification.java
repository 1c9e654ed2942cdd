/*
 * Supplies the fixed localized string announcing that the group was deleted.
 */
package com.calrevex.one.messages.adapter.notification;

import com.calrevex.one.R;

public class GroupDeletedNotification extends NotificationText {
    @Override
    protected String buildText() {
        return context.getString(R.string.gc_notification_group_del);
    }
}
