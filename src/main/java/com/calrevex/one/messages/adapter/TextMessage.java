/*
 * Displays a plain chat message in the shared row layout. bindAttachmentView shows the body text
 * and hides all attachment widgets, and onAttachmentClick fills in the text. A body containing
 * tilde markup gets a fixed unsupported notice instead of its content.
 */
package com.calrevex.one.messages.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.calrevex.one.messages.EmoticonImageGetter;
import com.calrevex.one.messages.TildeChecker;
import com.voipswitch.data.CallEntry;

public class TextMessage extends MessageBase implements AttachmentItemListener {

    /**
     * Built once per row from the context given at construction and reused on each bind to resolve
     * emoticon images referenced in the HTML.
     */
    private EmoticonImageGetter emoticonGetter;

	protected TextMessage(CallEntry message, Context context) {
        super(message);
        emoticonGetter = new EmoticonImageGetter(context);
	}

    @Override
    public boolean shouldAutoLoad() {
        return false;
    }

	@Override
	public void bindAttachmentView(View view) {
		final ViewHolder holder = (ViewHolder) view.getTag();
        holder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.bodyText.setVisibility(View.VISIBLE);
        holder.attachmentContainer.setVisibility(View.GONE);
        holder.attachmentProgress.setVisibility(View.GONE);
        holder.downloadButton.setVisibility(View.GONE);
        holder.viewButton.setVisibility(View.GONE);
        holder.messageLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
	}

    @Override
    public void onAttachmentClick(View view) {
        bindText((ViewHolder)view.getTag());
    }

    private void bindText(ViewHolder holder) {
        // The check runs on the raw body, before getText unescapes it, so flagged markup shows the
        // notice and is never rendered.
        if (TildeChecker.containsTilde(getMessage().getBody())) {
            holder.bodyText.setText(R.string.messages_unsupported_operation);
        } else {
            String text = getText();
            // The cached HTML from getText is parsed with emoticon images resolved, and
            // LinkMovementMethod makes any links in it clickable.
            holder.bodyText.setText(Html.fromHtml(text, emoticonGetter, null));
            holder.bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
