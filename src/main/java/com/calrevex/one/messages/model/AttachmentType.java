/*
 * Attachment kinds, each holding a string that toString returns; JPG and MP4 hold file extensions.
 */
package com.calrevex.one.messages.model;

public enum AttachmentType {

    JPG(".jpg"),
    MP4(".mp4"), AUDIO("audio/mpeg");

    private String extension;

    AttachmentType(String extension) {
        this.extension = extension;
    }

    public String toString() {
        return extension;
    }
}
