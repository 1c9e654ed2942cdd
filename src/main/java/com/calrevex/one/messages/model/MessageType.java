/*
 * Kinds of message; AttachmentMessage maps the image, audio and video kinds to attachment types.
 */
package com.calrevex.one.messages.model;

public enum MessageType {
    OFF_NET_TEXT_MESSAGE,
    ON_NET_TEXT_MESSAGE,
    IMAGE_MESSAGE,
    AUDIO_MESSAGE,
    VIDEO_MESSAGE,
    LOCATION_MESSAGE
}
