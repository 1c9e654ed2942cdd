/*
 * Reacts to the group chat invite panel. Closing the invite finishes the push with the service
 * closed. Accepting it opens the group chat with type 2 and the id as address. Busy changes show
 * the container only while push is enabled.
 */
package com.calrevex.one.push;


class GroupChatInviteListener implements com.calrevex.one.push.widget.GroupChatInviteListener {
    final PushNotificationActivity activity;

    GroupChatInviteListener(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInviteClosed(final long groupChatId) {
        activity.finishPushNotification(true);
    }

    @Override
    public void onInviteActive(final long groupChatId) {
        activity.openGroupChat(2, String.valueOf(groupChatId));
        activity.finishPushNotification(false);
    }

    @Override
    public void onBusyChanged(final boolean busy) {
        activity.setContainerVisible(activity.isPushEnabled() && busy);
    }
}
