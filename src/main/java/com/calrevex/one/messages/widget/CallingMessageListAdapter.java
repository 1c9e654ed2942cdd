/*
 * Reuses all of MessageListAdapter's row binding and changes only which layouts are returned for
 * incoming and outgoing rows, here the calling variants.
 */
package com.calrevex.one.messages.widget;

import android.content.Context;

import com.calrevex.one.R;

/**
 * Adapter class to connect view and messages list data
 *
 */
public class CallingMessageListAdapter extends MessageListAdapter {

    public CallingMessageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getIncomingRowLayout() {
        return R.layout.messages_incoming_list_row_calling;
    }

    @Override
    protected int getOutgoingRowLayout() {
        return R.layout.messages_outgoing_list_row_calling;
    }

}
