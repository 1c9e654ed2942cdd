/*
 * Posted to the list handler once a video thumbnail is written, so the thumbnail is loaded into
 * the row on that handler's thread.
 */
package com.calrevex.one.messages.adapter;

class ThumbnailDoneRunnable implements Runnable {
    final VideoThumbnailWriter writer;

    ThumbnailDoneRunnable(VideoThumbnailWriter videoThumbnailWriter) {
        super();
        this.writer = videoThumbnailWriter;
    }

    public void run() {
        writer.owner.loadThumbnail(writer.holder, writer.thumbFile);
    }
}
