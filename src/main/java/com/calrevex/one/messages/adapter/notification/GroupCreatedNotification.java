/*
 * Text for a group-created notice, which is always empty; NotificationItem also hides the label
 * for this type.
 */
package com.calrevex.one.messages.adapter.notification;

public class GroupCreatedNotification extends NotificationText {
    @Override
    protected String buildText() {
        return "";
    }
}
