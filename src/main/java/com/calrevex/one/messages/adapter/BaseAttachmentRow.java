/*
 * Shared logic for message-list rows that carry a file attachment. The constructor parses the
 * message's attachment data once into an id, a file name and a layout kind. handleAttachment,
 * reached through onAttachmentClick, lets the subclass bind its media, sizes the image area from
 * the screen width and the layout kind, and then shows the transfer progress. Helpers wire the
 * click listeners for the downloaded and not-downloaded states and start thumbnail loads through
 * the shared image loader. Subclasses supply the media-specific parts: download, open, file
 * location and an avatar offset that feeds the width calculation.
 */
package com.calrevex.one.messages.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.attachment.AttachmentInfo;
import com.calrevex.one.features.attachment.AttachmentRegistry;
import com.calrevex.one.ui.ViewUtils;
import com.calrevex.one.util.FileUtils;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.data.CallEntry;
import com.voipswitch.util.Logger;

import java.io.File;

public abstract class BaseAttachmentRow extends MessageBase implements AttachmentItemListener {

    protected ImageLoader imageLoader;
    /**
     * Supplies the Android context for resources, system services and starting activities, and the
     * adapter that the download tasks refresh.
     */
    protected ListContext listContext;
    protected final String fileName;
    /**
     * Copied into holder.state by handleAttachment; layoutAttachment then treats 1 as vertical, 2
     * as horizontal, 3 as square and 0 as unknown.
     */
    protected final int attachmentKind;

    protected final Long attachmentId;
    protected final AttachmentRegistry attachment;

    protected BaseAttachmentRow(CallEntry callEntry, ListContext listCtx) {
        super(callEntry);
        imageLoader = ImageLoader.getInstance();
        listContext = listCtx;
        attachment = AttachmentRegistry.parse(getMessage().getAttachmentData());
        attachmentId = AttachmentInfo.getId(attachment);
        // The extension is appended to the id's string form as is, with no separator added; every
        // subclass looks for this name in the attachments folder.
        fileName = attachmentId + AttachmentInfo.getExtension(attachment);
        attachmentKind = AttachmentInfo.getLayoutType(attachment);
    }


    /**
     * Thumbnail loads are cached in memory and on disk, decoded as RGB_565 and downsampled by
     * powers of two. A placeholder shows while loading, and the view is reset first so a recycled
     * row shows no stale image.
     */
    protected static final DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.background_attachments)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisc(true).build();
    /**
     * Used for audio preview drawables. It has the same colour format and memory cache, but no
     * disk cache, no downsampling and no loading placeholder.
     */
    public static final DisplayImageOptions fullImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true).resetViewBeforeLoading(true).build();

    @Override
    public void onAttachmentClick(View view) {
        handleAttachment((ViewHolder) view.getTag());
    }

    protected void handleAttachment(ViewHolder holder) {
        Logger.debug("AttachmentMessage handleAttachmentMessage : attId" + message.getId());
        // Progress is looked up by message id, not attachment id. updateProgress takes an int, so
        // the value is unboxed there and must not be null.
        Integer progress = VippieApplication.getSipManager().getAttachmentManager().getProgress(Long.valueOf(message.getId()));
        // The state is set before binding because both layoutAttachment and the subclasses read
        // it; AudioAttachmentRow overwrites it with -1.
        holder.state = attachmentKind;
        bindAttachment(holder);
        // A null path means that an unknown kind (0) falls back to the square layout.
        layoutAttachment(holder, null);
        updateProgress(holder, progress);
    }

    private void updateProgress(ViewHolder holder, int progress) {
        // Complete and none both hide the progress bar; any other value is shown as the bar's
        // progress.
        if (progress == AttachmentInfo.PROGRESS_COMPLETE || progress == AttachmentInfo.PROGRESS_NONE) {
            setLoadingVisible(false, holder);
        } else {
            holder.attachmentProgress.setProgress(progress);
            setLoadingVisible(true, holder);
        }
    }

    private void setLoadingVisible(boolean isLoading, ViewHolder holder) {
        if (isLoading) {
            holder.spinner.setVisibility(View.VISIBLE);
            holder.attachmentProgress.setVisibility(View.VISIBLE);
        } else {
            // The spinner is left alone here; the image load listeners hide it when a load ends.
            holder.attachmentProgress.setVisibility(View.GONE);
        }
    }

    protected void layoutAttachment(ViewHolder holder, String filePath) {
        Display display = ((WindowManager) listContext.context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int imageWidth = computeImageWidth(display.getWidth());
        ViewGroup.LayoutParams view = holder.attachmentImage.getLayoutParams();
        // holder.state picks the shape. For example, with a 950 px image width case 2 gives 950 x
        // 534, because 950 * 9 / 16 = 534.375 truncates.
        switch (holder.state) {
            case 2:
                Logger.debug("MessagesListAdapter handle att as horizontal");
                setWideRatioSize(imageWidth, view);
                break;
            case 1:
                Logger.debug("MessagesListAdapter handle att as vertical");
                // Portrait first takes the square size from the shorter screen side, then halves
                // that width and sets a 9:16 height.
                setSquareSize(display, view);
                setPortraitSize(imageWidth, view);
                break;
            case 3:
                Logger.debug("MessagesListAdapter handle att as square");
                setSquareSize(display, view);
                break;
            case 0:
                Logger.debug("MessagesListAdapter handle att as unknown");
                // An unknown kind is resolved from the file when a path is known, and is treated
                // as square otherwise. The method then recurses with a null path; a second 0
                // becomes 3, so at most two further calls follow.
                if (!StringUtils.isEmpty(filePath)) {
                    holder.state = FileUtils.getSampleSize(filePath);
                } else {
                    holder.state = 3;
                }
                layoutAttachment(holder, null);
                break;
            default:
                Logger.debug("MessagesListAdapter handle att as default");
                // Any other state, such as the -1 set by audio rows, gets the full width and an
                // avatar-sized height.
                view.width = imageWidth;
                view.height = listContext.context.getResources().getDimensionPixelSize(R.dimen.messages_avatar_size);
        }
    }

    private void setWideRatioSize(int imageWidth, ViewGroup.LayoutParams view) {
        view.width = imageWidth;
        view.height = view.width * 9 / 16;
    }

    /**
     * Subtracts the avatar size and a 10 dp margin, then adds the subclass offset. For example, a
     * 1080 px screen, a 100 px avatar and 10 dp at 3x density (30 px) give 950 px for images, and
     * 850 px for audio rows, whose offset is -100.
     */
    private int computeImageWidth(int displayWidth) {
        int imageWidth = displayWidth
                - listContext.context.getResources().getDimensionPixelSize(R.dimen.messages_avatar_size)
                - ViewUtils.dpToPx(listContext.context, 10) + getAvatarOffset();
        return imageWidth;
    }

    // Halves the width already set by setSquareSize
    private void setPortraitSize(int imageWidth, ViewGroup.LayoutParams view) {
        view.width /= 2;
        // From a 950 px square width this yields 475 x 844, since 475 * 16 / 9 = 844.4 truncates.
        view.height = view.width * 16 / 9;
    }

    private void setSquareSize(Display display, ViewGroup.LayoutParams view) {
        // Using the shorter screen side keeps the square the same size in portrait and landscape.
        view.width = computeImageWidth(Math.min(display.getWidth(), display.getHeight()));
        view.height = view.width;
    }

    protected void loadFile(ViewHolder holder, File file) {
        loadImage(holder, "file://" + file.getAbsolutePath(), false);
    }

    protected void loadImage(ViewHolder holder, String imgPath, boolean inJustDecodeBounds) {
        Logger.debug("xxx start inJustDecodeBounds");
        // The layout is sized before the load starts. The scheme is stripped so that an unknown
        // kind can be measured from the plain file path.
        layoutAttachment(holder, imgPath.replace("file://", ""));
        imageLoader.displayImage(imgPath, holder.attachmentImage, thumbnailOptions, new ImageLoadListener(this, holder.position, holder));
    }

    protected void bindDownloaded(ViewHolder holder) {
        // Both overlay buttons are hidden; in this state a click on the bubble opens the
        // attachment.
        setButtonsState(holder, 1);
        holder.messageLayout.setOnLongClickListener(new BodyLongClickListener(this));
        holder.messageLayout.setOnClickListener(new BodyClickListener(this));
        holder.viewButton.setOnLongClickListener(new ButtonLongClickListener(this));
        holder.viewButton.setOnClickListener(new ViewClickListener(this, holder));
    }

    // 1: downloaded, 2: not downloaded
    private void setButtonsState(ViewHolder holder, int downloaded) {
        switch (downloaded) {
            case 1:
                holder.downloadButton.setVisibility(View.GONE);
                holder.viewButton.setVisibility(View.GONE);
                break;
            case 2:
                holder.downloadButton.setVisibility(View.GONE);
                holder.viewButton.setVisibility(View.GONE);
                // Only the not-downloaded state resets the container to wrap its content around
                // the download icon.
                ViewGroup.LayoutParams attachParams = holder.attachmentContainer.getLayoutParams();
                attachParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                attachParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
        }
    }

    protected void bindNotDownloaded(ViewHolder holder) {
        setButtonsState(holder, 2);
        holder.spinner.setVisibility(View.GONE);
        // The download icon is centred without scaling and replaces any thumbnail left from a
        // recycled row.
        holder.attachmentImage.setImageResource(R.drawable.button_attachments_download);
        holder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER);
        // Tapping the bubble starts a download. The download button forwards its click to the
        // bubble, so both paths end in downloadAttachment.
        holder.messageLayout.setOnClickListener(new RetryClickListener(this));
        holder.downloadButton.setOnClickListener(new DownloadClickListener(this, holder));
    }

    public abstract int getMediaType();

    public abstract File getFile();

    public abstract void downloadAttachment();

    public abstract void bindAttachment(ViewHolder holder);

    public abstract void openAttachment();

    public abstract int getAvatarOffset();


}
