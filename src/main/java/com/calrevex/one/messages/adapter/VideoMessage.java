/*
 * Shows a video attachment either as a thumbnail with a play overlay or in its not-downloaded
 * state, and opens the file in an external viewer. downloadAttachment starts a background task.
 * bindAttachment looks for the file under the attachments folder and binds the matching state. A
 * missing thumbnail is generated on a separate thread, but only once the attachment manager
 * reports the video as downloaded or uploaded.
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
import com.calrevex.one.util.StorageUtils;
import com.voipswitch.data.CallEntry;
import com.voipswitch.util.Logger;

import java.io.File;

public class VideoMessage extends BaseAttachmentRow {
	
	protected VideoMessage(CallEntry message, ListContext listContext) {
		super(message, listContext);
	}

    @Override
    public boolean shouldAutoLoad() {
        return true;
    }

    @Override
    public void bindAttachmentView(View view) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        holder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.bodyText.setVisibility(View.GONE);
        holder.attachmentContainer.setVisibility(View.VISIBLE);
        holder.attachmentImage.setImageResource(R.drawable.background_attachments);
        holder.downloadButton.setVisibility(View.GONE);
        holder.viewButton.setVisibility(View.GONE);
        holder.messageLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void downloadAttachment() {
        AdapterRefreshTask task = new AdapterRefreshTask(this);
        // Passes four strings in this order: message id, attachment id, URL and file name.
        task.execute(new String[] { message.getId() + "", String.valueOf(attachmentId), attachment.getUrl(), fileName });
    }

    @Override
    public void bindAttachment(final ViewHolder holder) {
        bindVideo(holder);
    }

    @Override
    public void openAttachment() {
        openVideo();
    }

    @Override
    public int getAvatarOffset() {
        return 0;
    }

	private void openVideo() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("file://" + StorageUtils.getPath("attachments/") + fileName);
        Logger.debug("MessagesList: open video" + uri);

		intent.setDataAndType(uri, "video/*");
		listContext.context.startActivity(intent);
	}
	
	private void bindVideo(ViewHolder holder) {
		// The background is reset to the generic video image and the foreground cleared, which
		// removes images left from an earlier bind.
		holder.state = 3;
		holder.attachmentImage.setBackgroundResource(R.drawable.bck_video);
        holder.attachmentImage.setImageResource(android.R.color.transparent);
		
		File file = new File(StorageUtils.getPath("attachments/"), fileName);
		if(file.exists()) {
			bindDownloaded(holder);
			bindThumbnail(holder, file);
		} else if (!getMessage().isDownloading()) {
            bindNotDownloaded(holder);
        }
	}
	
	private void bindThumbnail(final ViewHolder holder, final File file) {
		File thumbFile = thumbnailFileFor(file);
        Logger.debug("MessagesListAdapter: video thumb file: " + thumbFile);
		if(thumbFile.exists()) {
			loadThumbnail(holder, thumbFile);
		} else {
			generateThumbnail(holder, file, thumbFile);
		}
	}

	final void loadThumbnail(ViewHolder holder, File thumbFile) {
		String imageUri = "file://" + thumbFile.getAbsolutePath();
		imageLoader.displayImage(imageUri, holder.attachmentImage, fullImageOptions, 
				new VideoThumbnailListener(this, holder.position, holder));
	}
	
	private void generateThumbnail(final ViewHolder holder, final File file, final File thumbFile) {
		AttachmentRegistry.getMimeType(getMessage().getBody());
		Integer res = VippieApplication.getSipManager().getAttachmentManager().getAttachmentState(message.getId());
        Logger.debug("MessagesListAdapter: getThumbForVideoFile: " + res);
		// A thumbnail is written only for a complete file; in any other state the row keeps the
		// generic background until a later bind.
		if(res == AttachmentInfo.DOWNLOADED || res == AttachmentInfo.UPLOADED) {
			new Thread(new VideoThumbnailWriter(this, file, thumbFile, holder)).start();
		}
	}
	
	private File thumbnailFileFor(File file) {
		// Thumbnails sit beside the video, with "_thumb" prefixed and the extension dropped:
		// "/a/clip.mp4" gives "/a/_thumbclip". A name whose only dot is its first character, such
		// as ".mp4", keeps its full name, because the dot index must be above 0.
		String path = file.getParentFile() + File.separator +"_thumb"; 
		String name = file.getName();
		int dot = name.lastIndexOf(".");
		if(dot > 0) {
			name = name.substring(0, dot);
		}
		File thumbFile = new File(path+name);
		return thumbFile;
	}

    @Override
    public File getFile() {
        return new File(StorageUtils.getPath("attachments/"), fileName);
    }

    @Override
    public int getMediaType() {
        return 1;
    }
}
