/*
 * Runnable that shows a long toast about an internet connection problem using the activity's
 * context, packaged so it can be posted to a thread that is allowed to show toasts.
 */
package com.calrevex.one.messages;

import android.widget.Toast;

import com.calrevex.one.R;

class ConnectionErrorToast implements Runnable {

    final BaseMessageActivity activity;

    ConnectionErrorToast(BaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.context, activity.context.getText(R.string.registration_problem_with_internet_connection),
            Toast.LENGTH_LONG).show();
    }
}
