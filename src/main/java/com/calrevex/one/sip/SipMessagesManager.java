/*
 * Sends and receives SIP text messages and routes incoming ones by kind. Outgoing sends add the
 * configured server when the target URI has no domain, then go through SipManager.getService();
 * any failure returns false instead of throwing. dispatchMessage splits group chat, delivery
 * confirmations and normal messages. Normal messages are stored, notified unless already pending,
 * and may trigger a confirmation sent back. SIP INFO payloads from MessagesReceiver reach the
 * registered SipInfoListeners.
 */
package com.calrevex.one.sip;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.attachment.AttachmentInfo;
import com.calrevex.one.features.attachment.AttachmentRegistry;
import com.calrevex.one.messages.TextMessage;
import com.calrevex.one.messages.groupchat.GroupChatProvider;
import com.calrevex.one.settings.SettingsHost;
import com.calrevex.one.util.NotificationHelper;
import com.voipswitch.data.CallEntry;
import com.voipswitch.messages.MessageStore;
import com.voipswitch.sip.BaseMessagesManager;
import com.voipswitch.sip.SipAccount2;
import com.voipswitch.sip.SipEventListener;
import com.voipswitch.sip.SipMessage;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class SipMessagesManager extends BaseMessagesManager implements SipEventListener {

	/**
	 * Dispatch iterates a snapshot of this copy-on-write set, so listeners may add or remove
	 * themselves during onSipInfo. Adding the same listener twice keeps one entry.
	 */
	private final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

	protected SipMessagesManager() {
	}

	@Override
	public void addListener(SipInfoListener l) {
		this.listeners.add(l);
	}

	@Override
	public void removeListener(SipInfoListener l) {
		this.listeners.remove(l);
	}

	@Override
	public void dispatchSipInfo(SipUri sender, String data) {
		for (SipInfoListener listener : (CopyOnWriteArraySet<SipInfoListener>) listeners) {
			listener.onSipInfo(sender, data);
		}
	}

	/**
	 * Returns the span from <?xml through </info>; the +7 takes in that tag's seven characters.
	 * For <?xml at index 10 and </info> at 50 the result is substring(10, 57). A declaration that
	 * is absent or at index 0 fails the startPos check, and any exception is logged; both cases
	 * return an empty string.
	 */
	public static String extractSipInfoXml(String message) {
		try {
			int startPos = message.indexOf("<?xml");
			int endPos = message.indexOf("</info>", startPos) + 7;
			if (startPos > 0 && endPos > 0) {
				return message.substring(startPos, endPos);
			}
		} catch (Exception e) {
			Logger.warn("SipMessagesManager: error parsing sipinfo: " + message, e);
		}
		return "";
	}

	/**
	 * Adding 6 to the index of the seven-character From: " lands on the opening quote. The text
	 * handed to SipUri.parse therefore runs from that quote, through the display name, up to but
	 * excluding the next >.
	 */
	public static SipUri parseSipInfoUri(String message) {
		int from = message.indexOf("From: \"") + 6;
		int to = message.indexOf(">", from);

		String sipUri = message.substring(from, to);

		return SipUri.parse(sipUri);
	}

    /**
     * Sends a text message; a uri without a domain gets the configured server.
     */
    @Override
    public boolean sendMessage(String text, String type, String messageId, SipUri from) {

        boolean result = false;

        try {
            if (from.isWithoutDomain()) {

                SettingsHost host = VippieApplication.getSettings();

                String domain;
                // Port 5060 is left out of the domain and any other port is appended, so port 5080
                // gives host:5080 while 5060 gives the plain host.
                if (host.getPort() == 5060) {
                    domain = host.getHost();
                } else {
                    domain = host.getHost() + ":" + host.getPort();
                }

                from = SipUri.withDomain(from, domain);
            }

            // The text gets a trailing CRLF. A null service throws here and, like any failure, is
            // logged and leaves result false.
            result = SipManager.getService().checkCredentials(text + "\r\n", from.toAddressString(), type, messageId);

            Logger.info("SipMessagesManager message sent: " + result);
        } catch (Exception e) {
            Logger.debug(e);
        }

        return result;
    }

    /**
     * Sends the given message; a uri without a domain gets the configured server.
     */
    @Override
    public boolean sendMessageWithBody(SipMessage message, String from) {

        boolean result = false;

        try {
            SipUri to = message.getUri();
            if (to.isWithoutDomain()) {

                SettingsHost host = VippieApplication.getSettings();

                String domain;
                // Same domain completion as in sendMessage, applied to the message's target URI.
                if (host.getPort() == 5060) {
                    domain = host.getHost();
                } else {
                    domain = host.getHost() + ":" + host.getPort();
                }

                to = SipUri.withDomain(to, domain);
            }

            result = SipManager.getService().checkCredentialsExtended(message.getBody(), to.toAddressString(), message.getContentType(), message.getId(), from);

            Logger.info("SipMessagesManager message sent: " + result);

            // Because && short-circuits, the base-class send runs only when the service call
            // returned true. An exception anywhere resets the result to false.
            result = result && super.sendMessageWithBody(message, from);
        } catch (Exception e) {
            Logger.debug(e);
            result = false;
        }

        return result;
    }

    /**
     * These SipEventListener callbacks are required by the interface; SIP INFO reaches listeners
     * through MessagesReceiver and dispatchSipInfo instead.
     */
    @Override
	public void onSipError(SipUri uri, int reason, String message) {
		// do nothing
	}

	@Override
	public void onSipStopped() {
		// do nothing
	}

	@Override
	public void onSipInfoReceived(SipUri from, String body) {
		// do nothing
	}

	/**
	 * Handles the message by kind, then always passes it to the base class. Normal and unknown
	 * messages are stored and notified first, and are then checked for an incoming SMS that needs
	 * a confirmation reply.
	 */
	@Override
	protected void dispatchMessage(SipMessage message) {
		switch (MessageType.fromSipMessage(message)) {
            case GROUPCHAT_MSG:
                handleGroupChat(message);
                break;
            case CONFIRMATION_MSG:
                handleConfirmation(message);
            break;
            case NORMAL_MSG:
            case UNKNOWN_TYPE:
                handleNormalMessage(message);
                confirmIncomingSms(message);
            break;
		}

		super.dispatchMessage(message);
	}

    /**
     * Stores and notifies only when the sender URI has a display name, which becomes the stored
     * number with a plus prefix. A message whose id is in the pending list is still stored, but it
     * is removed from that list and raises no notification.
     */
    private void handleNormalMessage(SipMessage message) {
        final MessageStore messageStore = VippieApplication.getMessageStore();
        final AttachmentRegistry entry = AttachmentRegistry.parse(CallEntry.extractNumber(message.getBody()));

        if (message.getUri().getDisplayName() != null) {

            String addressBy = CallEntry.extractNumber(message.getBody());
            messageStore.addMessage(TextMessage.createMessage(0, SipServersManager
                    .addPlusPrefix(message.getUri().getDisplayName()), message.getUri().getUserName(), addressBy, message.getTimestamp(),
                    AttachmentInfo.fromRegistry(entry)), false);

            ArrayList<String> msgs =
                    VippieApplication.getPendingNumbers();

            if (msgs != null && msgs.contains(message.getId())) {

                Logger.debug("SipMessagesManager: Message already recieved, ignoring.");

                VippieApplication.removePendingNumber(message.getId());
            }
            else {
                NotificationHelper.showMessageNotificationSimple(0, VippieApplication.getContext(), message.getUri().getDisplayName(), CallEntry.extractNumber(message.getBody()), message.getUri().getUserName());
            }
        }
    }

    /**
     * An empty confirm id means the body carries none, so nothing is confirmed.
     */
    private void handleConfirmation(SipMessage message) {
        final MessageStore messageStore = VippieApplication.getMessageStore();
        String confirmId = CallEntry.extractConfirmId(message.getBody());

        if (!"".equals(confirmId)) {
            Logger.debug("Sip messages manager: confirming outgoing sms: " + message.getBody());
            messageStore.confirmMessage(CallEntry.buildConfirmation(confirmId));
        }
    }

    /**
     * When extractIncomingSms finds something, the extracted text is sent as text/plain, with no
     * message id and -1 as the from value. It goes to the sender's user name at the server that
     * resolveServer picks for that name. An empty user name is only logged.
     */
    private void confirmIncomingSms(SipMessage message) {
        String number = CallEntry.extractIncomingSms(message.getBody());

        if (!"".equals(number)) {

            number = CallEntry.extractSmsBody(number);
            String target = message.getUri().getUserName();

            if (!"".equals(target)) {

                target = SipServersManager.resolveServer(target);

                SipUri to = SipUri.create(message.getUri().getUserName(), target, "", "");

                Logger.debug("Sip messages manager: confirming incoming sms for: " + to.toDisplayString());

                message = new SipMessage("text/plain", to, null, number);

                sendMessageWithBody(message, "-1");
            } else {
                Logger.error("Sip messages manager: problem confirming incoming sms for: " + message.getUri());
            }
        }
    }
	
	/**
	 * A plain MESSAGE is stored as a chat line; every notification type goes to
	 * handleGroupNotification.
	 */
	private void handleGroupChat(SipMessage message) {
		GroupChatMessage groupChatMessage = new GroupChatMessage(message.getBody());
		switch (groupChatMessage.getType()) {
			case MESSAGE:
				handleGroupMessage(message, groupChatMessage);
				break;
			case NOTIFICATION_LEAVE_GROUP:
			case NOTIFICATION_NEW_GROUP:
			case NOTIFICATION_NEW_MEMEBER:
			case NOTIFICATION_DELETE_GROUP:
			case NOTIFICATION_DELETE_MEMBER:
			case NOTIFICATION_SUBJECT_CHANGE:
			case NOTIFICATION_JOIN_GROUP:
				handleGroupNotification(message, groupChatMessage);
				break;
		}
	}

    /**
     * Stores the line only when the sender URI has a user name. The stored record is the
     * voipswitch GroupChatMessage, built from the parsed one. As in handleNormalMessage, a pending
     * id is removed from the pending list and skips the notification.
     */
    private void handleGroupMessage(SipMessage message, GroupChatMessage groupChatMessage) {
        String addressBy = CallEntry.extractNumber(groupChatMessage.getBody());
        final AttachmentRegistry entry = AttachmentRegistry.parse(addressBy);

        final MessageStore messageStore = VippieApplication.getMessageStore();
        if (message.getUri().getUserName() != null) {
            messageStore.addMessage(com.voipswitch.messages.GroupChatMessage.create(groupChatMessage.getType(), groupChatMessage.getGroupId(), message.getUri().getDisplayName(), message.getUri()
                    .getUserName(), addressBy, message.getTimestamp(), AttachmentInfo.fromRegistry(entry)), false);

            ArrayList<String> msgs =
                    VippieApplication.getPendingNumbers();
            if (msgs != null && msgs.contains(message.getId())) {
                Logger.debug("SipMessagesManager: Message already recieved, ignoring.");
                VippieApplication.removePendingNumber(message.getId());
            }
            else {
                NotificationHelper.showGroupChatMessage(VippieApplication.getContext(), message.getUri().getUserName(),
                        message.getUri().getDisplayName(), CallEntry.extractNumber(groupChatMessage.getBody()), String.valueOf(groupChatMessage.getGroupId()));
            }
        }
    }

	/**
	 * Passes this manager, the parsed notification and the raw message to a MessageNotifier, then
	 * asks the provider for the group by its id.
	 */
	private void handleGroupNotification(SipMessage message, GroupChatMessage groupChatMessage) {
		GroupChatProvider groupChatProvider = new GroupChatProvider(new MessageNotifier(this, groupChatMessage, message));
		groupChatProvider.getGroup(groupChatMessage.getGroupId());
	}

    @Override
    protected void confirmSent(SipMessage message, String id) {
        super.confirmSent(message, id);
    }

    /**
     * SipManager.bindManagers calls this one and stopManagers calls onClose; both only defer to
     * the base class.
     */
    @Override
    protected void onAccountChanged(SipAccount2 account) {
        super.onAccountChanged(account);
    }

    @Override
    protected void onClose() {
        super.onClose();
    }
}
