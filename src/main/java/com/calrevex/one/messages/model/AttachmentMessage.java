/*
 * Message-list model for a file message. It keeps a file name, passes an empty body text to the
 * base class, and derives an attachment type from the message type.
 */
package com.calrevex.one.messages.model;

import com.voipswitch.sip.SipUri;

/**
 * This class represents an item of the message list - data model for file messages.
 */
public class AttachmentMessage extends BaseMessage {
    private String fileName;

    private AttachmentType attachmentType;

    public AttachmentMessage(String fileName, SipUri remoteUri, MessageType messageType, int status) {
        super("", remoteUri, messageType, status);
        this.fileName = fileName;
        updateAttachmentType();
    }

    /**
     * Image messages map to JPG, and audio and video messages to MP4. Any other type leaves the
     * field null, so getAttachmentType returns null for text and location messages.
     */
    private void updateAttachmentType() {
        switch (getMessageType()) {
            case IMAGE_MESSAGE:
                attachmentType = AttachmentType.JPG;
                break;
            case AUDIO_MESSAGE:
                attachmentType = AttachmentType.MP4;
                break;
            case VIDEO_MESSAGE:
                attachmentType = AttachmentType.MP4;
                break;
        }
    }

    public AttachmentType getAttachmentType() {
        return attachmentType;
    }

    public String getFileName() {
        return fileName;
    }
}
