/*
 * A variant of the SIP message screen that uses the calling layout and adapter and is launched
 * with an attachment flag. It silences the status and empty-list messages and has no popup to
 * dismiss. It supplies its own dismiss listener for the base class's popup.
 */
package com.calrevex.one.messages;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import com.calrevex.one.R;
import com.calrevex.one.messages.widget.CallingMessageListAdapter;
import com.calrevex.one.messages.widget.MessagesListAdapter;
import com.voipswitch.data.CallEntry;
import com.voipswitch.util.Uri;

public class MessagesActivityAttachmentsCalling extends MessagesActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.messages_attachments_calling;
    }

    /**
     * Builds the launch intent from a URI: its address, the call entry type derived from it, its
     * user as the login, and the attachment flag.
     */
    public static Intent createAttachmentsIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, MessagesActivityAttachmentsCalling.class);
        setAddressExtra(intent, uri.getAddress());
        setTypeExtra(intent, CallEntry.typeOf(uri));
        setLoginExtra(intent, uri.getUser());
        setAttachmentExtra(intent);
        return intent;
    }

    @Override
    public MessagesListAdapter createAdapter() {
        return new CallingMessageListAdapter(this);
    }

    /**
     * Empty, so onLoadComplete only toggles list visibility on this screen.
     */
    @Override
    protected void showMessage(String msg) {
    }
    
    @Override
    protected void showMessageRes(int msg) {
    }
    
    

    @Override
    protected PopupWindow.OnDismissListener createDismissListener() {
        return new MessagesDismissListener(this);
    }

    @Override
    protected void dismissPopup() {
    }
}
