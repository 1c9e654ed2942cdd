/*
 * Chooses the wording of a removal notice by whether the first listed member is the user's own
 * login.
 */
package com.calrevex.one.messages.adapter.notification;

import com.calrevex.one.R;
import com.calrevex.one.messages.GroupChatActivity;

public class MemberDeletedNotification extends NotificationText {
    private String memberNames[];
    private long groupId;

    public MemberDeletedNotification(String[] memberNames, long groupId) {
        this.memberNames = memberNames;
        this.groupId = groupId;
    }

    @Override
    protected String buildText() {
        int res;
        final String local = GroupChatActivity.getOwnLogin();
        // A null or empty list yields an empty string. Otherwise only index 0 is compared, so with
        // ["me","bob"] and own login "me" the local wording is chosen.
        if (memberNames == null || memberNames.length <= 0)
            return "";

        if (local.equals(memberNames[0])) {
            res = R.string.gc_notification_deleted_local;
        } else {
            res = R.string.gc_notification_deleted_undefined;
        }
        return context.getResources().getString(res);
    }
}
