/*
 * Chooses the row object for a message by its type code: 0 gives an image row, 2 an audio row and
 * 1 a video row.
 */
package com.calrevex.one.messages.adapter;

import com.calrevex.one.messages.adapter.notification.NotificationItem;
import com.voipswitch.data.CallEntry;

public class MessageFactory {
    public static AttachmentItemListener create(CallEntry message, ListContext listContext) {
        switch(message.getType()) {
            case 0:
                return new ImageAttachmentRow(message, listContext);
            case 2:
                return new AudioAttachmentRow(message, listContext);
            case 1:
                return new VideoMessage(message, listContext);
            // Type -1 with a body starting with the location prefix becomes a location row; any
            // other type -1 body falls into the default branch.
            case -1:
                if(message.getBody().startsWith("~[LOC J:'"))
                    return new LocationMessage(message, listContext);
                // anything else falls through to the default handling
            default:
                // Direction 0 and chat messages both become plain text rows; any other message is
                // shown as a group notification.
                if (message.getDirection() == 0) {
                    return new TextMessage(message, listContext.context);
                } else if(message.isChatMessage()){
                    return new TextMessage(message, listContext.context);
                } else {
                    return new NotificationItem(message);
                }
        }
    }
}
