/*
 * A calling-layout variant of the SIP message screen that hides the attachment button and requests
 * focus half a second after creation. It swaps in the calling list adapter and leaves out status
 * and empty-list messages.
 */
package com.calrevex.one.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrevex.one.R;
import com.calrevex.one.messages.widget.CallingMessageListAdapter;
import com.calrevex.one.messages.widget.MessagesListAdapter;
import com.voipswitch.data.CallEntry;
import com.voipswitch.util.Uri;

public class MessagesActivityCalling extends MessagesActivity {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Runs after 500 ms on the handler set in initialize, once the view has been laid out.
        handler.postDelayed(new FocusRequestRunnable(this), 500);
        addAttachmentButton.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.messages_calling;
    }

    /**
     * Builds the launch intent from a URI's address, call entry type and user as the login.
     */
    public static Intent createCallingIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, MessagesActivityCalling.class);
        setAddressExtra(intent, uri.getAddress());
        setTypeExtra(intent, CallEntry.typeOf(uri));
        setLoginExtra(intent, uri.getUser());
        return intent;
    }

    @Override
    public MessagesListAdapter createAdapter() {
        return new CallingMessageListAdapter(this);
    }

    /**
     * Both overrides are empty, so no placeholder text appears over the list.
     */
    @Override
    protected void showMessageRes(int msg) {
    }

    @Override
    protected void showMessage(String msg) {
    }
}
