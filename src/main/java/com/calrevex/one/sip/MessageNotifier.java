/*
 * Turns an incoming group-chat SIP message into a stored message, and for new-group notices into
 * an invite notification, once the group's details arrive through the GroupListener callbacks.
 * onGroupLoaded caches the loaded group, and onMemberCount can mark the group CLOSED; both then
 * run postNotification. postNotification reads and updates the group status kept in
 * GroupRepositoryImpl. The message and its SIP wrapper are fixed at construction, so one instance
 * serves one message.
 */
package com.calrevex.one.sip;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.messages.adapter.notification.NotificationItem;
import com.calrevex.one.messages.groupchat.GroupChatInfo;
import com.calrevex.one.messages.groupchat.GroupChatStatus;
import com.calrevex.one.messages.groupchat.GroupListener;
import com.calrevex.one.messages.groupchat.GroupRepositoryImpl;
import com.calrevex.one.util.NotificationHelper;
import com.voipswitch.messages.MessageStore;
import com.voipswitch.sip.SipMessage;

class MessageNotifier extends GroupListener {
  final SipMessagesManager manager;
  final GroupChatMessage message;
  final SipMessage sipMessage;

  MessageNotifier(SipMessagesManager manager, GroupChatMessage message, SipMessage sipMessage) {
    super();
    this.manager = manager;
    this.message = message;
    this.sipMessage = sipMessage;
  }

  @Override
  public void onGroupLoaded(GroupChatInfo gci) {
    GroupRepositoryImpl.getInstance().putGroup(message.getGroupId(), gci);
    postNotification();
  }

  @Override
  public void onSuccess(String s) {
  }

  @Override
  public void onMemberCount(int memberCount) {
    // Only a count of exactly 444 is acted on; any other count leaves the group status and the
    // message store untouched.
    if (memberCount == 444) {
      GroupRepositoryImpl.getInstance().putGroupInfo(message.getGroupId(), GroupChatStatus.CLOSED);
      postNotification();
    }
  }

  private void postNotification() {
    String textMessage = NotificationItem.textFor(message, sipMessage.getSender());
    MessageStore messageStore = VippieApplication.getMessageStore();
    // A sender without a name gets nothing stored and nothing shown.
    if (sipMessage.getSender().getName() != null) {
      if (message.getType() == GroupChatMessageType.NOTIFICATION_NEW_GROUP) {
        GroupChatStatus gcs = GroupRepositoryImpl.getInstance().getGroupInfo(message.getGroupId());
        // A group already marked CLOSED, for example by onMemberCount, or one that is ACTIVE never
        // raises an invite here.
        if (!GroupChatStatus.ACTIVE.equals(gcs) && !GroupChatStatus.CLOSED.equals(gcs)) {
          GroupRepositoryImpl.getInstance()
              .putGroupInfo(message.getGroupId(), GroupChatStatus.STARTED);
          NotificationHelper.showInviteNotification(VippieApplication.getContext(), sipMessage.getSender().getUri(), String.valueOf(message.getGroupId()), sipMessage.getSender().getName(), true);
        }
      }
      if (message.getType() == GroupChatMessageType.NOTIFICATION_DELETE_GROUP) {
        GroupRepositoryImpl.getInstance().putGroupInfo(message.getGroupId(), GroupChatStatus.CLOSED);
      }
      // The store entry is added for every message type, after any status change above has been
      // recorded.
      messageStore.add(
              com.voipswitch.messages.GroupChatMessage.create(message.getType(), message.getGroupId(), sipMessage.getSender().getUri(), sipMessage.getSender().getName(), textMessage, sipMessage.getTimestamp(), -1),
              false);
    }
  }

}
