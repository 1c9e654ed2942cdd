/*
 * Supplies the fixed localized string announcing a subject change.
 */
package com.calrevex.one.messages.adapter.notification;

import com.calrevex.one.R;

public class SubjectChangeNotification extends NotificationText {
    @Override
    protected String buildText() {
        return context.getString(R.string.gc_notification_subject);
    }
}
