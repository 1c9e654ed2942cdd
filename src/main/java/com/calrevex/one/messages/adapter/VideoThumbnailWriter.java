/*
 * Builds a mini-size thumbnail from a video file and saves it as a JPEG at quality 90. It then
 * posts ThumbnailDoneRunnable to the list's handler, so the owner loads the thumbnail file into
 * the captured holder. A failed write is printed, and the post still happens.
 */
package com.calrevex.one.messages.adapter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.voipswitch.util.Logger;

import java.io.File;
import java.io.FileOutputStream;

class VideoThumbnailWriter implements Runnable {
    final VideoMessage owner;
    final File sourceFile;
    final File thumbFile;
    final ViewHolder holder;

    VideoThumbnailWriter(VideoMessage video, File sourceFile, File thumbFile, ViewHolder holder) {
        super();
        this.owner = video;
        this.sourceFile = sourceFile;
        this.thumbFile = thumbFile;
        this.holder = holder;
    }

    public void run() {
        Logger.debug("MessagesListAdapter: obtain bitmap for video thumb");
        // If no frame can be extracted this is null; compress then throws, and the catch below
        // absorbs it.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(sourceFile.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        try {
            FileOutputStream outputStream = new FileOutputStream(thumbFile);
            thumb.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.listContext.handler.post(new ThumbnailDoneRunnable(this));
    }
}
