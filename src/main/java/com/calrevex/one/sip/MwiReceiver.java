/*
 * Receives the voicemail broadcast, lets its MwiManager count the new messages in the broadcast
 * body, and shows a voicemail notification.
 */
package com.calrevex.one.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrevex.one.util.NotificationHelper;

class MwiReceiver extends BroadcastReceiver {
  final MwiManager owner;

  MwiReceiver(MwiManager owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String message = intent.getStringExtra("EXTRA_MESSAGE_BODY");
    int newMessages = owner.parseMessageCount(message);
    // A count of zero or less shows nothing.
    if (newMessages > 0) {
      NotificationHelper.showVoicemailNotification(context, newMessages);
    }
  }
}
