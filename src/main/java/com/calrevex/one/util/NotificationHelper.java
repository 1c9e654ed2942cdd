/*
 * Posts and cancels the app's status-bar notifications for direct and group chat messages, group
 * invites, missed calls and voicemail, and asks SipService to show the registration-state
 * notification. Each kind has a fixed small id: 2 for messages, 3 for voicemail, 4 for missed
 * calls, 5 for invites, while id 1 is cancelled separately as pending. The static activeChatId is
 * compared with incoming chat ids and addresses so the conversation already on screen gets no
 * notification. Message and invite paths build a PendingIntent to the chat screen and post through
 * postNotification. They then either launch PushNotificationActivity as a pop-up when
 * shouldShowNotification allows it, or play a message alert through the SIP audio manager.
 */
package com.calrevex.one.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.dialer.NewCallingActivity;
import com.calrevex.one.features.attachment.AttachmentInfo;
import com.calrevex.one.features.attachment.AttachmentRegistry;
import com.calrevex.one.features.attachment.AudioRecordActivity;
import com.calrevex.one.features.attachment.ImageViewer;
import com.calrevex.one.features.geolocation.MapActivity;
import com.calrevex.one.features.voicemail.MainVoicemailActivity;
import com.calrevex.one.messages.BaseMessageActivity;
import com.calrevex.one.messages.GroupChatActivity;
import com.calrevex.one.messages.MessagesActivity;
import com.calrevex.one.messages.MsgThreadsActivity;
import com.calrevex.one.messages.groupchat.GroupChatInfo;
import com.calrevex.one.messages.groupchat.GroupRepositoryImpl;
import com.calrevex.one.push.GroupChatPushCodes;
import com.calrevex.one.push.PushAttachmentCodes;
import com.calrevex.one.push.PushNotificationActivity;
import com.calrevex.one.service.SipService;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.sip.SipAccount2;
import com.calrevex.one.sip.SipAudioManager;
import com.voipswitch.util.Logger;

public class NotificationHelper {
    /**
     * Holds the id or address of the conversation on screen, and the empty string when there is
     * none. It is read with activeChatId.equals(...), so it must never be set to null.
     */
    private static String activeChatId = "";

    public static void setActiveChatId(String chatId) {
        activeChatId = chatId;
    }

    public static void clearActiveChatId() {
        // Resets to the empty string rather than null so the equals checks below keep working.
        activeChatId = "";
    }

    /**
     * Runs only outside push mode. The status text is chosen in priority order: registered, then
     * registering, then not registered. The icon is the active one only when registered.
     */
    public static void showRegisterNotification(Context context) {
        if (!VippieApplication.getSipManager().isPushMode()) {
            Logger.debug("NotificationHelper: showRegisterNotification");
            SipAccount2 manager = VippieApplication.getSipManager();
            boolean registered = manager.isRegistered();
            boolean registering = manager.isRegistering();
            String registerStatus;

            if (registered) {
                registerStatus = context.getText(com.calrevex.one.R.string.account_registered).toString();
            } else if (registering) {
                registerStatus = context.getText(com.calrevex.one.R.string.account_trying_register).toString();
            } else {
                registerStatus = context.getText(com.calrevex.one.R.string.account_not_registered).toString();
            }

            AccountSettings settings = VippieApplication.getSettings();
            StringBuilder title = new StringBuilder();
            title.append(settings.getUsername());
            String displayName = settings.getDisplayName();

            // Gives a title such as "1001: Desk", or just "1001" when the display name is empty.
            // getDisplayName must therefore return a non-null string.
            if (displayName.length() > 0) {
                title.append(": ").append(displayName);
            }

            int icon = (registered) ? com.calrevex.one.R.drawable.icon : com.calrevex.one.R.drawable.icon_inactive;
            showServiceNotification(context, DialerTabsActivity.class, icon, null, registerStatus, title.toString());
        }
    }

    /**
     * Cancels the message (2), voicemail (3), invite (5) and missed-call (4) notifications; id 1
     * is handled only by cancelPendingNotification.
     */
    public static void cancelAllNotifications(Context context) {
        cancelNotification(context, 2);
        cancelNotification(context, 3);
        cancelNotification(context, 5);
        cancelNotification(context, 4);
    }

    public static void cancelPendingNotification(Context context) {
        cancelNotification(context, 1);
    }

    public static void showGroupChatMessage(Context context, String cl, String cdn, String message, String gid) {
        // Convenience form: there is no push payload, so the attachment type always comes from
        // parsing the message, and the alert or pop-up is allowed.
        showGroupChatMessageWithPush(context, cl, cdn, message, gid, null, true);
    }

    /**
     * Does nothing when the group is the active chat. The attachment type comes from the push
     * payload when the message text is empty, and otherwise from parsing the message. The shown
     * text is then prefixed with the sender's display name.
     */
    public static void showGroupChatMessageWithPush(Context context, String cl, String cdn,
                                                    String message, String gid, String push, boolean vibrate) {
        if (!activeChatId.equals(gid)) {
            Logger.debug("NotificationHelper: showGroupChatNotification");
            Intent chatIntent = new Intent(context, GroupChatActivity.class);
            // CLEAR_TOP brings an existing GroupChatActivity forward and removes the activities
            // above it instead of stacking a new chat screen.
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BaseMessageActivity.setAddressExtra(chatIntent, gid);
            BaseMessageActivity.setFromPushExtra(chatIntent, VippieApplication.getSipManager().isPushMode());

            // Request code 0 plus FLAG_UPDATE_CURRENT means a later group notification overwrites
            // the extras of the same PendingIntent, so a tap opens the most recent group.
            PendingIntent onClickIntend = PendingIntent.getActivity(context, 0, chatIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            int attType;
            if (StringUtils.isEmpty(message)) {
                attType = resolveAttachmentType(2, push);
            } else {
                attType = getAttachmentType(message);
            }
            // gid must be a decimal number, otherwise Long.valueOf throws NumberFormatException
            // before anything is posted.
            String title = getGroupChatTitle(Long.valueOf(gid), context);
            String displayedMessage = resolveAttachmentText(context, attType, message);

            String from = VippieApplication.resolveDisplayName(
                    VippieApplication.getContactsCache().findContact(cdn, true), cdn);
            displayedMessage = from + ": " + displayedMessage;
            // Example: a 40-character line becomes its first 29 characters plus "...", 32 in
            // total, so no shown text exceeds 32 characters.
            if (displayedMessage != null && displayedMessage.length() > 32) {
                displayedMessage = displayedMessage.substring(0, 29) + "...";
            }

            // Uses id 2, the same id as direct messages, so this replaces any visible one-to-one
            // message notification and vice versa.
            postNotification(context, title, displayedMessage, onClickIntend, 2);

            // Passing vibrate=false suppresses both the pop-up and the fallback alert. The alert
            // is also skipped when a call screen exists.
            if (shouldShowNotification() && vibrate) {
                Intent intent = new Intent(VippieApplication.getContext(), PushNotificationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Type 6 is also sent by showInviteNotification, which additionally sets the key
                // extra to "gc_ng"; this path leaves it unset.
                intent.putExtra("push_notification_type", 6);
                intent.putExtra("cl", cl);
                intent.putExtra("cdn", cdn);
                intent.putExtra("message", message);
                intent.putExtra("gid", gid);
                intent.putExtra("extra_message_att_type", attType);
                VippieApplication.getContext().startActivity(intent);
            } else if (!NewCallingActivity.isActivityCreated() && vibrate) {
                SipAudioManager audioManager = VippieApplication.getSipManager().getAudioManager();
                if (audioManager != null)
                    audioManager.playMessageAlert();
            }
        }
    }

    public static void showMessageNotificationSimple(int type, Context context, String cdn, String message, String cl) {
        // Convenience form with no push payload and alerts allowed.
        showMessageNotification(type, context, cdn, message, cl, null, true);
    }

    /**
     * No notification is posted when either the sender address or the login matches the active
     * chat. In that case only the message alert plays, and it ignores the vibrate flag.
     */
    public static void showMessageNotification(int type, Context context, String cdn,
                                               String message, String cl, String push, boolean vibrate) {
        if (!activeChatId.equals(cdn) && !activeChatId.equals(cl)) {
            Logger.debug("NotificationHelper: showMessageNotification");
            Intent chatIntent = new Intent(context, MessagesActivity.class);
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BaseMessageActivity.setTypeExtra(chatIntent, type);
            BaseMessageActivity.setAddressExtra(chatIntent, cdn);
            BaseMessageActivity.setLoginExtra(chatIntent, cl);
            BaseMessageActivity.setFromPushExtra(chatIntent, VippieApplication.getSipManager().isPushMode());

            PendingIntent onClickIntend = PendingIntent.getActivity(context, 0, chatIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            String from = VippieApplication.resolveDisplayName(
                    VippieApplication.getContactsCache().findContact(cdn, true), cdn);

            int attType;
            if (StringUtils.isEmpty(message)) {
                // Chat type 0 selects the one-to-one push attachment codes, unlike the group path,
                // which uses 2.
                attType = resolveAttachmentType(0, push);
            } else {
                attType = getAttachmentType(message);
            }

            // Produces "<message title>: <sender display name>", where the sender falls back to
            // the raw address when no contact is found.
            String title = context.getText(R.string.message_notification_title) + ": " + from;
            String displayedText = resolveAttachmentText(context, attType, message);
            if (displayedText != null && displayedText.length() > 32) {
                displayedText = displayedText.substring(0, 29) + "...";
            }

            // Id 2 again, so a new direct message replaces the previous message notification
            // rather than stacking.
            postNotification(context, title, displayedText, onClickIntend, 2);

            if (shouldShowNotification() && vibrate) {
                Intent intent = new Intent(VippieApplication.getContext(), PushNotificationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("push_notification_type", 1);
                intent.putExtra("cdn", cdn);
                intent.putExtra("message", message);
                intent.putExtra("cl", cl);
                intent.putExtra("extra_message_att_type", attType);
                VippieApplication.getContext().startActivity(intent);
            } else if (!NewCallingActivity.isActivityCreated() && vibrate) {
                SipAudioManager audioManager = VippieApplication.getSipManager().getAudioManager();
                if (audioManager != null)
                    audioManager.playMessageAlert();
            }
        } else {
            // The open conversation still gets an audible cue even though nothing is posted.
            SipAudioManager audioManager = VippieApplication.getSipManager().getAudioManager();
            if (audioManager != null)
                audioManager.playMessageAlert();
        }
    }

    /**
     * flag serves both as the notification id and as the style selector, so a given id always
     * carries the same icon and ticker. The LED blinks green, 100 ms on and 1000 ms off. Any
     * Throwable from notify is logged rather than propagated to the caller.
     */
    private static void postNotification(Context context, String title, String text, PendingIntent onClickIntent, int flag) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(onClickIntent)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setLights(Color.GREEN, 100, 1000);

        applyNotificationStyle(context, notificationBuilder, flag);

        try {
            notificationManager.notify(flag, notificationBuilder.build());
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    /**
     * Ids 2 and 5 get the chat icon and message ticker, and 4 gets the missed-call icon and
     * ticker. Any other id leaves the builder without a small icon or ticker.
     */
    private static void applyNotificationStyle(Context context, NotificationCompat.Builder notificationBuilder, int flag) {
        switch (flag) {
            case 2:
            case 5:
                notificationBuilder
                        .setSmallIcon(com.calrevex.one.R.drawable.ic_stat_chat_new)
                        .setTicker(context.getText(com.calrevex.one.R.string.message_notification_ticked));
                break;
            case 4:
                notificationBuilder
                        .setSmallIcon(com.calrevex.one.R.drawable.ic_stat_call_missed)
                        .setTicker(context.getText(com.calrevex.one.R.string.missedcall_notification_ticked));
                break;
        }
    }

    /**
     * Maps the attachment type to a localized label: 0 image, 1 video, 2 audio, 3 location. For -1
     * the text is kept unless it starts with the location marker, in which case it also becomes
     * the location label. Any other value returns the message unchanged.
     */
    private static String resolveAttachmentText(Context context, int attType, String message) {
        switch (attType) {
            case -1:
                if (message.startsWith("~[LOC J:'"))
                    message = context.getString(com.calrevex.one.R.string.msg_threads_gps_thumbnail);
                break;
            case 0:
                message = context.getString(com.calrevex.one.R.string.image_attachment);
                break;
            case 1:
                message = context.getString(com.calrevex.one.R.string.video_attachment);
                break;
            case 2:
                message = context.getString(com.calrevex.one.R.string.audio_attachment);
                break;
            case 3:
                message = context.getString(com.calrevex.one.R.string.msg_threads_gps_thumbnail);
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * Chat type 0 reads one-to-one push codes and 2 reads group push codes. Any other chat type
     * yields -1, which resolveAttachmentText treats as plain text.
     */
    private static int resolveAttachmentType(int chatType, String push) {
        int attType = -1;
        switch (chatType) {
            case 0:
                attType = PushAttachmentCodes.getAttachmentType(push);
                break;
            case 2:
                attType = GroupChatPushCodes.getGroupAttachmentType(push);
                break;
        }
        return attType;
    }

    private static int getAttachmentType(String message) {
        // Determines the type by looking up the attachment the message refers to through
        // AttachmentRegistry.
        return AttachmentInfo.getType(AttachmentRegistry.fromMessage(message));
    }

    /**
     * Falls back to the generic group notification title when the group is not in the repository
     * or its name is empty.
     */
    private static String getGroupChatTitle(long gid, Context context) {
        GroupChatInfo groupChatInfo = GroupRepositoryImpl.getInstance().getGroup(gid);

        String title;
        if (groupChatInfo != null && !StringUtils.isEmpty(groupChatInfo.getGroupName())) {
            title = groupChatInfo.getGroupName();
        } else {
            title = context.getResources().getString(R.string.message_gc_notification_title);
        }
        return title;
    }

    /**
     * Synchronized on the class, so concurrent invites are posted one after another. Request code
     * 5 keeps this PendingIntent distinct from the group-message one, even though both target
     * GroupChatActivity. The fallback alert does not check vibrate, only whether a call screen
     * exists.
     */
    public static synchronized void showInviteNotification(Context context, String cdn, String gid, String cl, boolean vibrate) {
        if (!activeChatId.equals(gid)) {
            Logger.debug("NotificationHelper: showInviteNotification");
            Intent chatIntent = new Intent(context, GroupChatActivity.class);
            // NEW_TASK is added here, unlike the message paths, so the intent can start the
            // activity from a non-activity context.
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BaseMessageActivity.setAddressExtra(chatIntent, String.valueOf(gid));
            BaseMessageActivity.setFromPushExtra(chatIntent, VippieApplication.getSipManager().isPushMode());

            PendingIntent onClickIntend = PendingIntent.getActivity(context, 5, chatIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            String from = VippieApplication.resolveDisplayName(
                    VippieApplication.getContactsCache().findContact(cdn, true), cdn);
            // Posted under id 5 with the chat icon, so a new invite replaces an earlier one but
            // leaves message notifications (id 2) alone.
            postNotification(context, context.getText(R.string.message_notification_title) + ": " + from,
                    context.getText(R.string.msg_threads_invitation).toString(), onClickIntend, 5);

            if (shouldShowNotification() && vibrate) {
                Intent intent = new Intent(VippieApplication.getContext(), PushNotificationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("push_notification_type", 6);
                intent.putExtra("key", "gc_ng");
                intent.putExtra("cdn", cdn);
                intent.putExtra("cl", cl);
                intent.putExtra("gid", gid);
                VippieApplication.getContext().startActivity(intent);
            } else if (!NewCallingActivity.isActivityCreated()) {
                SipAudioManager audioManager = VippieApplication.getSipManager().getAudioManager();
                if (audioManager != null)
                    audioManager.playMessageAlert();
            }
        }
    }

    /**
     * True only when pop-up notifications are enabled in settings and none of the chat, thread
     * list, call, audio recorder, image viewer or map screens reports itself visible, created or
     * recording.
     */
    private static boolean shouldShowNotification() {
        return VippieApplication.getSettings().getPopUpNotifications()
                && !BaseMessageActivity.isVisible()
                && !MsgThreadsActivity.isVisible()
                && !NewCallingActivity.isActivityCreated()
                && !AudioRecordActivity.isRecording()
                && !ImageViewer.isVisible()
                && !MapActivity.isCreated();
    }

    /**
     * The title is the missed-call ticker string and the text is "<message title>: <contact
     * name>". Because id 4 is fixed, each new missed call replaces the previous notification.
     */
    public static void showMissedCallNotification(Context context, String contact) {
        Logger.debug("NotificationHelper: showMissedCallNotification");
        Intent intent = new Intent(context, DialerTabsActivity.class)
                .putExtra("CALLED_FROM_NOTIFICATION_BAR_STATE", 4).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent onClickIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Replaces the raw number with the contact's display name, keeping the number when no
        // contact matches.
        contact = VippieApplication.resolveDisplayName(
                VippieApplication.getContactsCache().findContact(contact, true), contact);
        String title = context.getString(R.string.missedcall_notification_ticked);
        String text = context.getText(R.string.message_notification_title) + ": " + contact;

        postNotification(context, title, text, onClickIntent, 4);
    }

    /**
     * Builds the notification with the Notification constructor and setLatestEventInfo instead of
     * postNotification, so it gets none of the light settings or styling. It is posted under id 3.
     */
    public static void showVoicemailNotification(Context context, int howMany) {
        Logger.debug("NotificationHelper: showMwiNotification");

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent chatIntent = new Intent(context, MainVoicemailActivity.class);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent onClickIntend = PendingIntent.getActivity(context, 0, chatIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String title = context.getString(R.string.voicemail_notification_title);
        // The count is inserted into the localized format string, then shortened to 32 characters
        // the same way as chat messages.
        String text = String.format(context.getString(R.string.voicemail_notification_text), howMany);
        if (text != null && text.length() > 32) {
            text = text.substring(0, 29) + "...";
        }

        Notification notification = new Notification(R.drawable.ic_stat_chat,
                context.getText(R.string.voicemail_notification_ticked), System.currentTimeMillis());
        notification.setLatestEventInfo(context, title, text, onClickIntend);
        try {
            notificationManager.notify(3, notification);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    /**
     * Cancelling id 2 clears both direct and group message notifications, since they share that
     * id.
     */
    public static void clearMessageNotification(Context context) {
        Logger.debug("MessagesActivity: clearMessageNotification");

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            notificationManager.cancel(2);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    /**
     * Cancels id 3, the voicemail notification.
     */
    public static void clearVoicemailNotification(Context context) {
        Logger.debug("MessagesActivity: clearMessageNotification");

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            notificationManager.cancel(3);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    /**
     * Cancels id 5, the group invite notification.
     */
    public static void clearInviteNotification(Context context) {
        Logger.debug("MessagesActivity: clearMessageNotification");

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            notificationManager.cancel(5);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    /**
     * Cancels id 4, the missed-call notification.
     */
    public static void clearMissedCallNotification(Context context) {
        Logger.debug("MessagesActivity: clearMissedCallNotification");

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            notificationManager.cancel(4);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    /**
     * Passes the target class by name along with an empty extras bundle and
     * FLAG_ACTIVITY_CLEAR_TOP. msg is forwarded as given, which is null from
     * showRegisterNotification.
     */
    private static void showServiceNotification(Context context, Class<?> cls, int icon, String msg,
            String statusBarMessage, String title) {
        Bundle bundle = new Bundle();
        SipService.startNotification(context, icon, statusBarMessage, title, msg, cls.getName(),
                Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
    }

    /**
     * Shared cancel helper; failures are logged so callers such as cancelAllNotifications still go
     * on to the next id.
     */
    private static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            notificationManager.cancel(notificationId);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

}
