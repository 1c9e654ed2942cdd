/*
 * Handles the top-up action by opening the recharge screen and finishing the activity directly,
 * which skips the push shutdown steps of finishPushNotification.
 */
package com.calrevex.one.push;


class PaymentRequiredListener implements com.calrevex.one.push.widget.PaymentRequiredListener {
    final PushNotificationActivity activity;

    PaymentRequiredListener(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopUp() {
        activity.openRecharge();
        activity.finish();
    }
}
