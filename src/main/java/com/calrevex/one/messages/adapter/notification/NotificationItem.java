/*
 * Presents group chat notifications in the message list and maps notification messages to their
 * text. As a row, onAttachmentClick shows the body in the holder's label, except for new-group
 * notices, where the label is hidden. bindAttachmentView does nothing, so attachment widgets are
 * never touched. The static textFor builds one NotificationText subclass for the message's
 * notification type and returns its text.
 */
package com.calrevex.one.messages.adapter.notification;

import android.text.method.LinkMovementMethod;
import android.view.View;

import com.calrevex.one.R;
import com.calrevex.one.messages.TildeChecker;
import com.calrevex.one.messages.adapter.AttachmentItemListener;
import com.calrevex.one.messages.adapter.MessageBase;
import com.calrevex.one.sip.GroupChatMessage;
import com.calrevex.one.sip.GroupChatMessageType;
import com.voipswitch.data.CallEntry;
import com.voipswitch.sip.SipUri;

public class NotificationItem extends MessageBase implements AttachmentItemListener {
    public NotificationItem(CallEntry message) {
        super(message);
    }

    @Override
    public boolean shouldAutoLoad() {
        return false;
    }

    @Override
    public void bindAttachmentView(View view) {
        //do nothing
    }

    @Override
    public void onAttachmentClick(View view) {
        // The view's tag must be a NotificationViewHolder, such as one built by fromView; any
        // other tag throws ClassCastException.
        bindText((NotificationViewHolder)view.getTag());
    }

    private void bindText(NotificationViewHolder holder) {
        if (TildeChecker.containsTilde(getMessage().getBody())) {
            holder.label.setText(R.string.messages_unsupported_operation);
        } else {
            bindLinkText(holder);
        }
    }

    private void bindLinkText(NotificationViewHolder holder) {
        // Assumes the record is a group chat message, and the cast fails for any other CallEntry.
        // The class name is written out in full because the imported GroupChatMessage is a
        // different class, the one used by textFor.
        com.voipswitch.messages.GroupChatMessage record = (com.voipswitch.messages.GroupChatMessage) getMessage();

        if (record.getNotificationType() == GroupChatMessageType.NOTIFICATION_NEW_GROUP) {
            holder.label.setVisibility(View.GONE);
        } else {
            // The stored body is shown unchanged, and any links in it become clickable.
            holder.label.setText(record.getBody());
            holder.label.setMovementMethod(LinkMovementMethod.getInstance());
            holder.label.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The sender's SIP user name is the user for join and leave notices; the member lists and
     * group id come from the message itself.
     */
    public static String textFor(GroupChatMessage message, SipUri uri) {
        NotificationText notificationItem = null;
        switch (message.getType()) {
            case NOTIFICATION_NEW_MEMEBER:
                notificationItem = new MembersAddedNotification(message.getMembers(), message.getGroupId());
                break;
            case NOTIFICATION_JOIN_GROUP:
                notificationItem = new GroupJoinNotification(uri.getUser(), message.getGroupId());
                break;
            case NOTIFICATION_LEAVE_GROUP:
                notificationItem = new GroupLeaveNotification(uri.getUser(), message.getGroupId());
                break;
            case NOTIFICATION_DELETE_MEMBER:
                notificationItem = new MemberDeletedNotification(message.getMembers(), message.getGroupId());
                break;
            case NOTIFICATION_SUBJECT_CHANGE:
                notificationItem = new SubjectChangeNotification();
                break;
            case NOTIFICATION_NEW_GROUP:
                notificationItem = new GroupCreatedNotification();
                break;
            case NOTIFICATION_DELETE_GROUP:
                notificationItem = new GroupDeletedNotification();
                break;
            default:
                break;
        }
        return notificationItem.getText();
    }
}
