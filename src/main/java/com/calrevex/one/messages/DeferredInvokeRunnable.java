/*
 * Runnable that carries two ints and, when run, passes them to the activity's updateProgress, so a
 * progress update computed elsewhere can be posted to the activity's thread.
 */
package com.calrevex.one.messages;

class DeferredInvokeRunnable implements Runnable {

    final BaseMessageActivity activity;

    final int first;
    final int second;

    DeferredInvokeRunnable(BaseMessageActivity activity, int first, int second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // The values are fixed at construction, so each posted update shows the numbers it was
        // created with.
        activity.updateProgress(first, second);
    }
}
