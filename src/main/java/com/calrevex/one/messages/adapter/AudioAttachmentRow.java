/*
 * Binds an audio attachment row in the message list. bindAttachmentView resets the row's shared
 * views. bindAttachment then checks the attachments folder for the file, picks the downloaded or
 * not-downloaded state, loads a drawable preview and puts the play icon on the matching button.
 * Tapping a downloaded row opens the file in an external audio player; tapping a missing one
 * starts AudioDownloadTask, which refreshes the adapter once the file appears.
 */
package com.calrevex.one.messages.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.calrevex.one.util.StorageUtils;
import com.voipswitch.data.CallEntry;
import com.voipswitch.util.Logger;

import java.io.File;

public class AudioAttachmentRow extends BaseAttachmentRow {

    protected AudioAttachmentRow(CallEntry callEntry, ListContext listContext) {
        super(callEntry, listContext);
    }

    @Override
    public void bindAttachmentView(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.bodyText.setVisibility(View.GONE);
        holder.attachmentContainer.setVisibility(View.VISIBLE);
        holder.attachmentImage.setImageResource(R.drawable.background_attachments);
        holder.downloadButton.setVisibility(View.GONE);
        holder.viewButton.setVisibility(View.GONE);
        // Lets the bubble shrink to its content instead of keeping a width left over from a
        // previously bound row.
        holder.messageLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

    }

    @Override
    public boolean shouldAutoLoad() {
        return true;
    }

    @Override
    public void downloadAttachment() {
        // The argument order must match AudioDownloadTask: message id, attachment id, extension,
        // then the file name checked after the download.
        new AudioDownloadTask(this).execute(new String[]{"" + message.getId(), String.valueOf(attachmentId), attachment.getExtension(), fileName});
    }

    @Override
    public int getMediaType() {
        return 2;
    }

    @Override
    public File getFile() {
        return new File(StorageUtils.getPath("attachments/"), fileName);
    }

    @Override
    public void bindAttachment(ViewHolder holder) {
        bindAudio(holder);
    }

    @Override
    public void openAttachment() {
        openAudioFile();
    }

    @Override
    public int getAvatarOffset() {
        // This value is negative, so computeImageWidth subtracts the avatar size a second time.
        // Audio previews are therefore narrower than image rows, which use 0.
        return -listContext.context.getResources().getDimensionPixelSize(R.dimen.messages_avatar_size);
    }

    private void bindAudio(ViewHolder holder) {
        // The value -1 matches no case in layoutAttachment, so the layout pass in handleAttachment
        // that follows this binding takes the default branch: full computed width and avatar-sized
        // height.
        holder.state = -1;
        holder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (new File(StorageUtils.getPath("attachments/"), fileName).exists()) {
            bindDownloaded(holder);
            // The preview URI names a packaged drawable, so the loader decodes a resource rather
            // than the audio file.
            loadPreview(holder, "drawable://2130837630");
            holder.viewButton.setVisibility(View.VISIBLE);
            holder.viewButton.setImageResource(R.drawable.audio_play);
        } else {
            // An outgoing message whose file is missing stays as bindAttachmentView left it, with
            // no preview and no download control.
            if (getMessage().isOutgoing()) {
                return;
            }
            bindNotDownloaded(holder);
            loadPreview(holder, "drawable://2130837629");
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setImageResource(R.drawable.audio_play);
        }
    }


    private void openAudioFile() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + StorageUtils.getPath("attachments/") + fileName);
        Logger.debug("MessagesList: open audio" + uri);
        // The generic audio type lets the system choose any installed player; startActivity throws
        // ActivityNotFoundException if none can handle it.
        intent.setDataAndType(uri, "audio/*");
        listContext.context.startActivity(intent);
    }

    private void loadPreview(ViewHolder holder, String uri) {
        // The background and a transparent image are set first so the previous row's picture does
        // not show while the loader works.
        holder.attachmentImage.setBackgroundResource(R.drawable.bck);
        holder.attachmentImage.setImageResource(android.R.color.transparent);
        imageLoader.displayImage(uri, holder.attachmentImage, fullImageOptions, new AudioLoadListener(this, holder.position, holder));
    }

}
