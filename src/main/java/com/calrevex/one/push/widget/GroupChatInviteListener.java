/*
 * Receives busy changes and the final join or leave outcome of a group invite.
 */
package com.calrevex.one.push.widget;

public interface GroupChatInviteListener {
    void onBusyChanged(boolean isBusy);
    
    void onInviteActive(long groupId);
    void onInviteClosed(long groupId);
}
