/*
 * Plain data holder for a message, exposing getters only. The four-argument constructor sets the
 * text, remote SIP URI, type and status. The five-argument constructor delegates to it and then
 * sets the subject, which otherwise stays null.
 */
package com.calrevex.one.messages.model;

import com.voipswitch.sip.SipUri;

public class BaseMessage {
    protected String text;
    private SipUri remoteUri;
    private MessageType messageType;
    private String subject;

    private int status;


    public BaseMessage(String text, SipUri remoteUri, MessageType messageType, int status, String subject) {
        this(text, remoteUri, messageType, status);
        this.subject = subject;
    }

    public BaseMessage(String text, SipUri remoteUri, MessageType messageType, int status) {
        this.text = text;
        this.remoteUri = remoteUri;
        this.messageType = messageType;
        this.status = status;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getText() {
        return text;
    }

    public SipUri getRemoteUri() {
        return remoteUri;
    }

    public String getSubject() {
        return subject;
    }

    public int getStatus() {
        return status;
    }
}
