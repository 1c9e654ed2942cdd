/*
 * Runnable that, when run, simulates a tap on the activity's add-attachment button if that button
 * exists.
 */
package com.calrevex.one.messages;

class DelayedClickRunnable implements Runnable {

    final BaseMessageActivity activity;

    DelayedClickRunnable(BaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The button field may still be null when this runs, in which case nothing happens.
        if (activity.addAttachmentButton != null) {
            activity.addAttachmentButton.performClick();
        }
    }
}
