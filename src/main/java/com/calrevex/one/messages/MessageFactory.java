/*
 * Builds outgoing chat entries and stores them in the application's message store. Each factory
 * catches any exception, logs it and returns null, so callers must check for null. createMessage
 * makes a text message, createSipMessage a group chat message of a given type, and
 * createMessageOfType picks between them by a numeric type through buildMessage.
 */
package com.calrevex.one.messages;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.attachment.AttachmentInfo;
import com.calrevex.one.features.attachment.AttachmentRegistry;
import com.calrevex.one.sip.GroupChatMessageType;
import com.voipswitch.data.CallEntry;
import com.voipswitch.messages.GroupChatMessage;
import com.voipswitch.messages.MessageStore;
import com.voipswitch.util.Logger;

import java.util.Calendar;

public class MessageFactory {

    public static CallEntry createMessage(String groupId, String attachment,
                                          String deliveryId, boolean notify,
                                          String from) {
        CallEntry message = null;

        try {
            MessageStore dbRepository = VippieApplication.getMessageStore();

            // The body is tilde-escaped before storing. For example "a~b" becomes "a~~b".
            // Attachment type is -1.
            message = TextMessage.createOutgoingMessage(
                    groupId,
                    deliveryId,
                    TildeEscaper.escape(attachment),
                    Calendar.getInstance().getTime(),
                    -1,
                    from
            );

            message.setUnread(notify);
            // Text messages are added with the flag true, while createSipMessage passes false.
            dbRepository.addMessage(message, true);
        } catch (Exception e) {
            Logger.error(e);
            message = null;
        }

        return message;
    }

    public static CallEntry createSipMessage(String chatId, String attachment,
                                         GroupChatMessageType msgType, boolean isNotify) {

        CallEntry message = null;

        try {
            MessageStore dbRepository = VippieApplication.getMessageStore();

            // chatId must be a decimal number. Otherwise parseLong throws and the method returns
            // null. The sender login is an empty string.
            message = GroupChatMessage.create(
                    msgType,
                    Long.parseLong(chatId),
                    attachment,
                    Calendar.getInstance().getTime(),
                    -1,
                    ""
            );

            message.setUnread(isNotify);
            dbRepository.addMessage(message, false);
        } catch (Exception e) {
            Logger.error(e);
            message = null;
        }

        return message;
    }

    public static CallEntry createMessageOfType(String groupId, String atchment,
                                                String delivId, boolean isUnread,
                                                String from, int msgType) {

        // The store flag is false only for type 2, the group chat message. Type 0 passes true.
        boolean notify = (msgType != 2);

        CallEntry message = null;

        try {
            MessageStore dbRepository = VippieApplication.getMessageStore();

            // Unlike createMessage, the body here is stored without tilde escaping.
            message = buildMessage(groupId, atchment, delivId, isUnread, from, msgType);

            message.setUnread(isUnread);
            dbRepository.addMessage(message, notify);
        } catch (Exception e) {
            Logger.error(e);
            message = null;
        }

        return message;
    }

    private static CallEntry buildMessage(String groupId, String attach, String delivId,
                                          boolean isUnread, String from, int msgType) {

        CallEntry message = null;

        // The attachment type is taken from the registry found for this file name.
        AttachmentRegistry registry = AttachmentRegistry.forFile(attach);

        // Only types 0 and 2 build a message. Any other type returns null, so the caller's
        // setUnread throws NullPointerException, which is caught, and null is returned.
        switch (msgType) {
            case 0: {
                message = TextMessage.createOutgoingMessage(
                        groupId,
                        delivId,
                        attach,
                        Calendar.getInstance().getTime(),
                        AttachmentInfo.getType(registry),
                        from
                );
                break;
            }

            case 2: {
                message = GroupChatMessage.create(
                        GroupChatMessageType.MESSAGE,
                        Long.parseLong(groupId),
                        attach,
                        Calendar.getInstance().getTime(),
                        AttachmentInfo.getType(registry),
                        from
                );
            }
        }

        return message;
    }
}
