/*
 * Layout listener that guesses whether the soft keyboard is open from how much shorter the
 * messages layout is than the root view. On each layout pass it first re-shows an open attachment
 * popup if the keyboard was open on the previous pass, then records the new keyboard state.
 */
package com.calrevex.one.messages;

import android.view.ViewTreeObserver;

import com.voipswitch.util.Logger;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Holds the result of the previous layout pass until the end of onGlobalLayout updates it.
     */
    private boolean keyboardShown;

    final BaseMessageActivity activity;

    KeyboardVisibilityListener(BaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {

        // For example, a 1920-pixel root with a 1100-pixel layout gives 820, read as keyboard
        // shown; 1920 and 1860 give 60, read as hidden.
        int heightDiff = activity.messagesLayout.getRootView().getHeight() - activity.messagesLayout.getHeight();
        Logger.debug("MessagesActivity onGlobalLayout called, heightDiff: " + heightDiff);

        // This runs before keyboardShown is updated, so it tests the state from the previous pass.
        // Dismissing and re-showing lets the popup be placed again against the new layout.
        if (activity.attachmentPopup != null && activity.attachmentPopup.isShowing() && keyboardShown && activity.isConnected()) {
            activity.attachmentPopup.dismiss();
            activity.showAttachmentPopup(activity.context, activity.addAttachmentButton);
        }

        // Differences above 100 pixels count as an open keyboard; 100 or less counts as closed.
        if (heightDiff > 100) {
            keyboardShown = true;
        } else {
            keyboardShown = false;
        }
    }

}
