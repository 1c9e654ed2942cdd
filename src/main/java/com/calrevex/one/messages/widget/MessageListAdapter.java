/*
 * Renders one message per list row. getView inflates a new row or reuses a recycled one, and keeps
 * a ViewHolder in the row's tag. bindRow then fills the avatar, text, date, sending state and
 * delivered state from the item's CallEntry, using helpers inherited from MessagesListAdapter. The
 * two layout overrides return the incoming and outgoing row layouts, and a subclass can override
 * them again to swap only the layouts.
 */
package com.calrevex.one.messages.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calrevex.one.R;
import com.calrevex.one.messages.adapter.MessageBase;
import com.calrevex.one.messages.adapter.ViewHolder;
import com.voipswitch.data.CallEntry;

/**
 * Adapter class to connect view and messages list data
 * 
 */
public class MessageListAdapter extends MessagesListAdapter {

    public MessageListAdapter(Context context) {
        super(context);
    }
    
    @Override
    protected int getOutgoingRowLayout() {
        return R.layout.messages_outgoing_list_row;
    }

    @Override
    protected int getIncomingRowLayout() {
        return R.layout.messages_incoming_list_row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View row;

        if (convertView == null) {
            // The value from getViewType is passed straight to inflate, so it acts as the layout
            // resource id for this position's row.
            int rowLayout = getViewType(position);
            row = inflater.inflate(rowLayout, null);
            ViewHolder viewHolder = ViewHolder.fromView(row);
            row.setTag(viewHolder);
        } else {
            row = convertView;
        }

        // The holder is read back from the tag in both branches, so any recycled row must carry a
        // ViewHolder created by this method.
        ViewHolder viewHolder = (ViewHolder) row.getTag();
        viewHolder.messageLayout.setClickable(false);
        // The attachment image carries its row position as an Integer tag, so the position can be
        // recovered from that view alone.
        viewHolder.attachmentImage.setTag(Integer.valueOf(position));
        viewHolder.position = position;


        MessageBase mb = (MessageBase) getItem(position);
        bindRow(row, mb);
        return row;
    }

    /**
     * Binds avatar, message, date, sending indicator and delivered icon from the same message entry
     * into one row.
     */
    private void bindRow(View row, MessageBase mb) {
        ViewHolder viewHolder = (ViewHolder) row.getTag();
        CallEntry message = mb.getMessage();
        // Every call below reads the same CallEntry, so all parts of the row describe one message;
        // the delivered marker follows isSent.
        loadAvatar(viewHolder.avatarImage, message);
        bindItem(row, message);
        bindDateText(viewHolder, message);
        updateSendingIndicator(viewHolder, message);
        setDeliveredVisibility(viewHolder, message.isSent());
    }
}
