/*
 * Binds an image attachment row in the message list. When no transfer is running, bindAttachment
 * shows the local file as a thumbnail, or starts a background download for an incoming message
 * whose file is missing. It wires the downloaded-state listeners only if the file already exists.
 * Opening a downloaded image launches the image viewer activity with a file URI. Image rows add no
 * avatar offset, so they get the full computed width.
 */
package com.calrevex.one.messages.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.attachment.AttachmentInfo;
import com.calrevex.one.features.attachment.AttachmentRegistry;
import com.calrevex.one.features.attachment.ImageViewer;
import com.calrevex.one.util.StorageUtils;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.data.CallEntry;
import com.voipswitch.util.Logger;

import java.io.File;

public class ImageAttachmentRow extends BaseAttachmentRow {

    protected ImageAttachmentRow(CallEntry callEntry, ListContext listContext) {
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
        holder.messageLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean shouldAutoLoad() {
        return true;
    }

    @Override
    public void downloadAttachment() {
        // Six strings, laid out the same way as in prepareImage: message id, attachment id, two
        // "0" strings, file name and extension.
        new ImageDownloadTask(this).execute(new String[]{"" + message.getId(), String.valueOf(attachmentId), "0", "0", fileName, attachment.getExtension()});
    }

    @Override
    public int getMediaType() {
        return 0;
    }

    @Override
    public File getFile() {
        return new File(StorageUtils.getPath("attachments/"), fileName);
    }

    @Override
    public void bindAttachment(ViewHolder holder) {
        bindImage(holder);
    }

    @Override
    public void openAttachment() {
        openImage();
    }

    @Override
    public int getAvatarOffset() {
        // A zero offset gives images the full width from computeImageWidth; audio rows subtract
        // the avatar size again.
        return 0;
    }

    private void openImage() {
        // No viewer is started when the file name is empty.
        if (StringUtils.isEmpty(fileName)) {
            return;
        }
        Uri uri = Uri.parse("file://" + StorageUtils.getPath("attachments/") + fileName);
        Logger.debug("MessagesList: open image" + uri);
        openImageViewer(uri);
    }

    private void openImageViewer(Uri uri) {
        Intent intent = new Intent(listContext.context, ImageViewer.class);
        // The viewer receives the URI as a string extra.
        com.calrevex.one.features.attachment.ImageViewer.putUriExtra(intent, uri.toString());
        listContext.context.startActivity(intent);
    }

    private void bindImage(ViewHolder holder) {
        // The thumbnail or download is handled first. The downloaded-state listeners are wired
        // only when the file is already on disk.
        prepareImage(holder);
        if (new File(StorageUtils.getPath("attachments/"), fileName).exists()) {
            bindDownloaded(holder);
        }
    }

    private void prepareImage(ViewHolder holder) {
        String sendPath = getMessage().isOutgoing() ?
                StorageUtils.getPath("attachments/") + fileName :
                (StorageUtils.getPath("attachments/") + fileName);
        File sendingFile = new File(sendPath);
        AttachmentRegistry registry = AttachmentRegistry.parse(getMessage().getAttachmentData());
        // Progress is keyed by message id. Any value other than complete or none skips both the
        // thumbnail and the download while a transfer is running.
        Integer progress = VippieApplication.getSipManager().getAttachmentManager().getProgress(Long.valueOf(message.getId()));

        if (progress == AttachmentInfo.PROGRESS_COMPLETE
                || progress == AttachmentInfo.PROGRESS_NONE) {
            // An existing file is shown as a thumbnail, which also sizes the row through
            // layoutAttachment.
            if (sendingFile.exists()) {
                loadFile(holder, sendingFile);
            } else if (!getMessage().isOutgoing()) {
                String attachmentId = String.valueOf(AttachmentInfo.getId(registry));
                String attachmentExtension = AttachmentInfo.getExtension(registry);
                new ImageDownloadTask(this).execute(new String[]{"" + message.getId(), attachmentId, "0", "0", fileName, attachmentExtension});
            }
        }
    }
}
