/*
 * Image-loader callbacks for a video row's thumbnail: the spinner shows while loading and hides
 * once loading ends either way. On success, the bitmap becomes the view's background with a
 * centred play button drawn over it. On failure, a plain play background and the same button are
 * used instead.
 */
package com.calrevex.one.messages.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.calrevex.one.R;

class VideoThumbnailListener extends AttachmentLoadListener {
    final VideoMessage video;
    final ViewHolder holder;

    VideoThumbnailListener(VideoMessage video, int position, ViewHolder holder) {
        super(position);
        this.video = video;
        this.holder = holder;
    }

    @Override
    public void onLoadFailed(String imageUri, View view) {
        holder.spinner.setVisibility(View.GONE);
        ImageView imageView = (ImageView)view;
        imageView.setBackgroundResource(R.drawable.bck_video_play);
        imageView.setImageResource(R.drawable.button_attachments_play);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    public void onLoadStarted(String imageUri, View view) {
        holder.spinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.spinner.setVisibility(View.GONE);
        ImageView imageView = (ImageView)view;
        // Wrapping the bitmap with the row context's resources makes the drawable use that
        // display's density.
        BitmapDrawable drawable = new BitmapDrawable(video.listContext.context.getResources(), loadedImage);
        imageView.setBackgroundDrawable(drawable);
        imageView.setImageResource(R.drawable.button_attachments_play);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
    }
}
