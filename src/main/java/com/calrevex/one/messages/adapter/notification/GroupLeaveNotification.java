/*
 * Builds the text for a leave notice. The user and group ids are kept, but the text is always one
 * generic localized string with no name inserted.
 */
package com.calrevex.one.messages.adapter.notification;

import com.calrevex.one.R;

public class GroupLeaveNotification extends NotificationText {
    private String userId;
    private long groupId;

    public GroupLeaveNotification(String userId, long groupId) {
        this.userId = userId;
        this.groupId = groupId;
    }

    @Override
    protected String buildText() {
        int res = R.string.gc_notification_left_undefined;
        return context.getResources().getString(res);
    }
}
