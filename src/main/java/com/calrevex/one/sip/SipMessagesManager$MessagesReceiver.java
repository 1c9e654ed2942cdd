/*
 * Turns the SIP service's message broadcasts into app events, testing the three actions
 * independently. An incoming message with a body becomes a SipMessage that is dispatched to the
 * SIP manager and also scanned for voicemail; a null body is logged and reported to analytics.
 * Send-status broadcasts mark the stored message as delivered or not from its SIP status. INFO
 * broadcasts pass their XML payload to the messages manager's dispatchSipInfo.
 */
package com.calrevex.one.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.voicemail.MainVoicemailActivity;
import com.calrevex.one.service.audio.PjsipManager;
import com.voipswitch.messages.MessageStore;
import com.voipswitch.sip.MessageDispatcher;
import com.voipswitch.sip.SipMessage;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

public class SipMessagesManager$MessagesReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if ("com.calrevex.one.MESSAGE_RECEIVED".equals(action)) {

            String from = intent.getStringExtra("EXTRA_MESSAGE_FROM");
            String contentType = intent.getStringExtra("EXTRA_CONTENT_TYPE");
            String content = intent.getStringExtra("EXTRA_MESSAGE_BODY");
            String messageId = intent.getStringExtra("EXTRA_MESSAGE_ID");
            // Used only for logging; the SipMessage below is built from the separate extras.
            String message = "form=" + from
                    + " content-type: " + contentType
                    + " body: " + content
                    + " messageId=" + messageId;

            Logger.debug("Message Received: " + message);

            if (content != null) {
                SipMessage msg = new SipMessage(contentType, SipUri.parse(from),
                        messageId, content);
                MessageDispatcher.dispatch(VippieApplication.getSipManager(), msg);
                MainVoicemailActivity.parseVoicemailMessages(content);
            } else {
                Logger.error("SipMessagesManager message droped: body is null");
                // The report carries the user agent and the log text so the dropped message can be
                // traced.
                EasyTracker.getInstance(context).send(
                        MapBuilder.createException(PjsipManager.buildUserAgent()
                                + " SipMessagesManager null body " + message, false).build());
            }
        }

        if ("com.calrevex.one.MESSAGE_SEND_STATUS".equals(action)) {

            String to = intent.getStringExtra("EXTRA_MESSAGE_TO");
            String id = intent.getStringExtra("EXTRA_MESSAGE_CONFIRMATION_ID");

            // A missing status reads as -1, and only 200 to 299 counts as delivered. So 202 marks
            // the message true, while 408 or an absent status marks it false.
            int status = intent.getIntExtra("EXTRA_STATUS", -1);
            final MessageStore messageStore = VippieApplication.getMessageStore();
            if (status >= 200 && status < 300) {
                messageStore.updateDeliveryStatus(to, id, true);
                Logger.info("Sip Messages confirm: " + to);
            } else {
                messageStore.updateDeliveryStatus(to, id, false);
                Logger.info("Sip Messages not confirm: " + to);
            }
        }

        if ("com.calrevex.one.SIP_INFO_MSG".equals(action)) {
            String message = intent.getStringExtra("EXTRA_SIP_INFO_BODY");
            SipUri sender = SipMessagesManager.parseSipInfoUri(message);

            String xml = SipMessagesManager.extractSipInfoXml(message);
            // An empty string means no XML block was found or extraction failed, so nothing is
            // dispatched.
            if (!"".equals(xml)) {
                VippieApplication.getSipManager().getMessagesManager().dispatchSipInfo(sender, xml);
            }
        }

    }
}
