/*
 * Picks the singular or plural members-added string by list length: zero or one name gives the
 * singular string, and two or more give the plural.
 */
package com.calrevex.one.messages.adapter.notification;

import com.calrevex.one.R;

public class MembersAddedNotification extends NotificationText {
    private String memberNames[];
    private long groupId;

    public MembersAddedNotification(String[] memberNames, long groupId) {
        this.memberNames = memberNames;
        this.groupId = groupId;
    }

    @Override
    protected String buildText() {
        int res;
        if(memberNames.length > 1) {
            res = R.string.gc_notification_added_multi_undefined;
        } else {
            res = R.string.gc_notification_added_undefined;
        }
        return context.getResources().getString(res);
    }
}
