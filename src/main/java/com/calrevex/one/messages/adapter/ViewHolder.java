/*
 * Caches the widgets of one message-list row so that binding code avoids repeated findViewById
 * lookups. It also holds the list position and a layout state used by attachment rows. fromView
 * looks up each widget once in the inflated row and starts the state at 0, the unknown layout
 * kind. The casts assume the row layout contains these ids with matching widget types; an id that
 * is absent leaves its field null.
 */
package com.calrevex.one.messages.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.widget.SendingIndicator;

public class ViewHolder {
    /**
     * The image load listeners compare this with the attachment image's tag, so that results meant
     * for another row are dropped.
     */
    public int position;
    public TextView addressText;
    public TextView bodyText;
    public FrameLayout attachmentContainer;
    public ImageView attachmentImage;
    public ImageView avatarImage;
    public ProgressBar spinner;
    public TextView dateText;
    /**
     * Layout kind for layoutAttachment; values outside 0 to 3, such as the -1 used by audio rows,
     * get the default size.
     */
    public int state;
    public ImageView deliveredIcon;
    public ProgressBar attachmentProgress;
    public SendingIndicator sendingIndicator;
    public ImageView downloadButton;
    public ImageView viewButton;
    public LinearLayout messageLayout;

    public static ViewHolder fromView(View view) {
        ViewHolder ans = new ViewHolder();
        ans.attachmentImage = (ImageView) view.findViewById(R.id.messages_list_row_attachment_img);
        ans.addressText = (TextView) view.findViewById(R.id.messages_list_row_address);
        ans.bodyText = (TextView) view.findViewById(R.id.messages_list_row_text);
        ans.state = 0;
        ans.dateText = (TextView) view.findViewById(R.id.messages_list_row_date);
        ans.avatarImage = (ImageView) view.findViewById(R.id.avatar_image);
        ans.spinner = (ProgressBar) view.findViewById(R.id.messages_list_row_attachment_spinner);
        ans.attachmentContainer = (FrameLayout) view.findViewById(R.id.messages_list_row_attachment_container);
        ans.attachmentProgress = (ProgressBar) view.findViewById(R.id.message_attachment_progress_bar);
        ans.deliveredIcon = (ImageView) view.findViewById(R.id.messages_message_delivered);
        // Looked up as an ImageButton but stored as an ImageView, so only ImageView methods are
        // used on it.
        ans.viewButton = (ImageButton) view.findViewById(R.id.messages_list_row_attachment_view);
        ans.messageLayout = (LinearLayout) view.findViewById(R.id.messages_message);
        ans.downloadButton = (ImageButton) view.findViewById(R.id.messages_list_row_attachment_download);
        ans.sendingIndicator = (SendingIndicator) view.findViewById(R.id.messages_list_row_sending);
        return ans;
    }
}
