/*
 * A SIP chat screen built on BaseMessageActivity. It holds the recipient as a display address plus
 * a resolved contact address, filled either from intent extras in onNewIntent or from the
 * recipient field in reloadIfPending. Once an address is set, updateSendState hides the recipient
 * panel and shows the options button, which opens a popup of thread actions. On resume it
 * registers a SIP presence listener, marks the chat as active for notifications, and posts the
 * peer's presence code and status text to the handler as messages 3 and 4. Typing start and stop
 * travel as "info/typing+xml" SIP messages, and incoming ones change the title.
 */
package com.calrevex.one.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.contacts.ContactEntry;
import com.calrevex.one.contacts.ContactInfoActivity;
import com.calrevex.one.contacts.ContactInputPanel;
import com.calrevex.one.contacts.PhoneNumberPicker;
import com.calrevex.one.contacts.phonebook.ContactAddHandler;
import com.calrevex.one.contacts.phonebook.ContactAddHandlerFactory;
import com.calrevex.one.messages.adapter.MessageBase;
import com.calrevex.one.messages.sending.MessageTransport;
import com.calrevex.one.messages.widget.MessageListAdapter;
import com.calrevex.one.messages.widget.MessagesListAdapter;
import com.calrevex.one.service.xmpp.XmppPresence;
import com.calrevex.one.service.xmpp.XmppUri;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.sip.SipServersManager;
import com.calrevex.one.util.NotificationHelper;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.data.CallEntry;
import com.voipswitch.contacts.Contact;
import com.voipswitch.sip.PresenceStatus;
import com.voipswitch.sip.SipEventListener;
import com.voipswitch.sip.SipPresenceService;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

public class MessagesActivity extends BaseMessageActivity {
    /**
     * Added to the presence service in onResume and removed in onPause, so it only receives events
     * while the screen is in front.
     */
    private SipEventListener sipListener = new MessagesSipListener(this);
    /**
     * Read from the MESSAGES_TYPE extra and defaulting to getProtocol(), which is 0. It picks the
     * recipient hint and limit, and the value 1 makes recordAudio parse the address as XMPP.
     */
    private int messagesType;
    /**
     * Parsed form of address, cached by recordAudio and reset to null on each new intent.
     */
    private Uri currentUri;
    /**
     * Created by toFileUri and completed in onActivityResult when request code 7 returns.
     */
    private ContactAddHandler contactAction;
    private String contactName;
    /**
     * Resolved user part that is sent to as the SIP recipient. A value starting with "int" blocks
     * sending, typing notices and the presence indicator.
     */
    String contactAddress;

    /**
     * Cached contact for address. An id of -1 means the contact is not saved, which makes the
     * popup offer the add button instead of info.
     */
    Contact thread;

    PopupWindow threadActionsPopup;
    /**
     * Raw recipient text as typed or received. It is used as the display name in built SIP URIs
     * and is returned by getDomain.
     */
    private String inputText;

    @Override
    protected void initialize() {
        super.initialize();
        // Replaces the base handler after super.initialize, so presence (what 3) and status text
        // (what 4) messages reach MessagesHandler.
        handler = new MessagesHandler(this);
    }


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Posts an empty status text so the status line starts blank until presence is read.
        sendStatusText("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.messages;
    }

    @Override
    protected String getRecipient() {
        return contactAddress;
    }

    @Override
    public ContactInputPanel createContactProvider() {
        return setScrollListener();
    }

    @Override
    public MessageTransport getSendCallback() {
        return MessageTransport.SIP_MESSAGE;
    }

    @Override
    protected SipUri getSipUri() {
        // If no contact address is known yet, the URI is resolved for calling and its user part is
        // cached in contactAddress, so later calls take the else branch. That branch keeps the
        // domain and parameters of the URI built from address and swaps in the cached user. The
        // host is added in both cases.
        SipUri uri = SipUri.create(address, "", inputText, "");
        if (StringUtils.isEmpty(contactAddress)) {
            uri = VippieApplication.resolveUriForCall(uri, true);
            contactAddress = uri.getUser();
        } else {
            uri = SipUri.create(contactAddress, uri.getDomain(), inputText, uri.getParameters());
        }
        return VippieApplication.addHostToUri(uri);
    }

    @Override
    public void onClick(View v) {
        // Pulls a typed recipient into address before super.onClick handles the send, so the base
        // class sees it.
        if (v == sendButton) {
            setTouchListeners();
        }
        super.onClick(v);
        if (v == addAttachmentButton) {


            setTouchListeners();

            // A blank recipient does nothing here.
            if (hasAddress() && !"".equals(address)) {


                ContactRoutes routes = VippieApplication.getSipService().getContactRoutes();
                boolean ok = false;

                if (!StringUtils.isEmpty(contactAddress)) {
                    // A contact address beginning with "int" sets ok, which routes the click to
                    // the toast instead of sending.
                    ok = contactAddress.startsWith("int");
                }


                // Sends when the routes know the address or a contact address has been resolved,
                // unless ok was set above.
                if ((routes.isKnownContact(address) || !StringUtils.isEmpty(contactAddress)) && !ok) {
                    sendCurrentMessage();
                    // Posted after the send, so the refresh runs on the handler once the current
                    // click is done.
                    handler.post(new RefreshTask(this));
                } else {
                    String notVippie = String.format(getString(R.string.message_not_vippie), getString(R.string.app_name));
                    Toast.makeText(getApplicationContext(), notVippie, Toast.LENGTH_LONG).show();
                }
            }
        } else if (v == optionsButton) {
            // Opens the thread actions popup just under the title panel.
            showAttachmentPopupDelayed();
        }
    }

    /**
     * Only acts while no address is set: it loads the recipient from the field and then refreshes
     * presence for it.
     */
    protected void setTouchListeners() {
        if (!hasAddress()) {
            reloadIfPending();
            takePhoto();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this chat as the active one for notifications, preferring contactAddress over
        // address.
        setEmotesVisibility();
        VippieApplication.getSipService().getPresenceService().addListener(sipListener);
        // Presence is refreshed for the current address first; then any recipient still waiting in
        // the input field is picked up.
        takePhoto();
        reloadIfPending();
    }

    @Override
    protected void onPause() {
        VippieApplication.getSipService().getPresenceService().removeListener(sipListener);
        super.onPause();
    }

    @Override
    protected void updateSendState() {
        super.updateSendState();
        // With an address set, the recipient field stops gating the send and attach buttons and
        // its panel is hidden. Without one, the field is added back so its text counts.
        if (hasAddress()) {
            sendStateController.removeEditText(contactProvider.getRecipientField());
            attachStateController.removeEditText(contactProvider.getRecipientField());
            contactProvider.setPanelVisible(false);
            optionsButton.setVisibility(View.VISIBLE);
        } else {
            titlePanel.setPresenceVisible(false);
            sendStateController.addEditText(contactProvider.getRecipientField());
            attachStateController.addEditText(contactProvider.getRecipientField());
            // This class returns 0 from getProtocol, so the panel is shown here. It stays hidden
            // only when a subclass reports protocol 2.
            if (getProtocol() != 2)  {
                contactProvider.setPanelVisible(true);
            }
            optionsButton.setVisibility(View.GONE);
        }
    }

    private void setEmotesVisibility() {
        if (!StringUtils.isEmpty(contactAddress)) {
            NotificationHelper.setActiveChatId(contactAddress);
        } else if (address != null) {
            NotificationHelper.setActiveChatId(address);
        }
    }

    /**
     * Returns the cached contactAddress if present. Otherwise it resolves address through the
     * contact routes and caches the result. It returns null when both are absent.
     */
    protected String clearInput() {
        String recipient = null;
        if (!StringUtils.isEmpty(contactAddress)) {
            recipient = contactAddress;
        } else if (address != null) {
            contactAddress = VippieApplication.getSipService().getContactRoutes().resolveNumber(address);
            recipient = contactAddress;
        }
        return recipient;
    }

    @Override
    protected void onTypingChanged(boolean isTyping) {
        // getSipUri may fill contactAddress as a side effect. Typing notices are skipped for "int"
        // addresses and when no address is set.
        if (hasAddress() && !"".equals(address)) {
            SipUri sipUri = getSipUri();
            if (!sipUri.getBareAddress().startsWith("int")) {
                if (isTyping) {
                    VippieApplication.getSipService().getFeatures().sendMessage(
                            "<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><typing_state>start</typing_state></info>",
                            "info/typing+xml", null, sipUri);
                } else {
                    VippieApplication.getSipService().getFeatures().sendMessage(
                            "<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><typing_state>stop</typing_state></info>",
                            "info/typing+xml", null, sipUri);
                }
            }
        }
    }

    @Override
    public void onSipInfo(SipUri uri, String infoData) {
        Logger.debug("MessagesActivity: " + infoData);
        try {
            // The 14 added is the length of "<typing_state>". For example, with
            // "<info><typing_state>start</typing_state></info>" the start is 6+14=20 and the end
            // is 25, giving "start". If the tag is missing, substring throws and the catch below
            // logs it.
            int start = infoData.indexOf("<typing_state>") + 14;
            int end = infoData.indexOf("</typing_state>");
            String state = infoData.substring(start, end);
            if (isCurrentContact(uri)) {
                // Any state other than "start" is treated as stop and restores the plain title.
                if ("start".equals(state)) {
                    titlePanel.setTitle(contactName + " " + context.getString(R.string.message_typing));
                    titlePanel.showTyping();
                } else {
                    titlePanel.setTitle(contactName);
                    titlePanel.hideTyping();
                }
            }
        } catch (Exception e) {
            Logger.error("MessagesActivity: ", e);
        }
    }

    /**
     * Matches when the URI's address equals this.address or its user equals contactAddress. The
     * local variable address shadows the field, and null parts never match.
     */
    private boolean isCurrentContact(SipUri uri) {
        String name = uri.getAddress();
        String address = uri.getUser();
        boolean sameName = false;
        boolean sameAddress = false;
        if (name != null) {
            sameName = name.equals(this.address);
        }
        if (address != null) {
            sameAddress = address.equals(this.contactAddress);
        }

        return sameName || sameAddress;
    }

    /**
     * Supplies the contact provider through createContactProvider.
     */
    public PhoneNumberPicker setScrollListener() {
        return new PhoneNumberPicker(this);
    }

    @Override
    public MessagesListAdapter createAdapter() {
        return new MessageListAdapter(this);
    }

    protected boolean addLayoutListener() {
        // True only for a contact found in the cache and saved, meaning its id is not -1. It
        // decides info versus add in the popup.
        return (thread != null) && (thread.getId() != -1);
    }

    @Override
    protected int getProtocol() {
        // Used as the default MESSAGES_TYPE and compared with 2 in updateSendState.
        return 0;
    }

    @Override
    protected void onAttachmentHandled() {
        // Picks up a recipient typed into the field first, so the title and presence below reflect
        // it.
        reloadIfPending();
        markUnreadAsRead();
    }

    @Override
    protected String getTitleText() {
        return hasAddress() ? contactName : getString(R.string.menu_new_msg);
    }

    /**
     * Inflate a new popup and show it.
     */
    protected void showAttachmentPopupDelayed() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.messages_thread_actions_popup, null);

        // Full width and one bar high, taken from the bars_height dimension.
        threadActionsPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.bars_height));
        setupThreadActions(context, threadActionsPopup, view, addLayoutListener());
        configurePopup(threadActionsPopup);
        threadActionsPopup.setTouchInterceptor(new MessagesTouchListener(this));

        Rect rect = new Rect();
        getTitlePanel().getGlobalVisibleRect(rect);
        int x = 0;
        // Placed at the left edge, just below the title panel's bottom in screen coordinates.
        int y = rect.bottom;
        Logger.debug("Contacts: clicked at x,y: " + x + " , " + y);
        threadActionsPopup.showAtLocation(optionsButton,
                Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Requires showAttachmentPopupDelayed to have run, because the field stays null until then.
     */
    final void clearThreadActionsPopup() {
        threadActionsPopup.dismiss();
    }

    /**
     * Sets up the thread action buttons; shows the info button for a saved
     * contact and the add button otherwise.
     *
     * @param view - UI with buttons to setup
     */
    private void setupThreadActions(Context context, PopupWindow popup, View view, boolean added) {
        ImageView call = (ImageView) view.findViewById(R.id.messages_thread_actions_call);
        ImageView videoCall = (ImageView) view.findViewById(R.id.messages_thread_actions_video);
        ImageView info = (ImageView) view.findViewById(R.id.messages_thread_actions_info);
        ImageView add = (ImageView) view.findViewById(R.id.messages_thread_actions_add);
        ImageView clear = (ImageView) view.findViewById(R.id.messages_thread_actions_clear);

        // Call, video and clear are always wired. Only one of info or add is shown.
        call.setOnClickListener(new MenuOneClickListener(this));
        videoCall.setOnClickListener(new MenuTwoClickListener(this));
        clear.setOnClickListener(new MenuThreeClickListener(this));

        if (added) {
            add.setVisibility(View.GONE);
            info.setVisibility(View.VISIBLE);
            info.setOnClickListener(new MenuFourClickListener(this));
        } else {
            info.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
            add.setOnClickListener(new MenuFiveClickListener(this));
        }
    }

    final void finishLoading() {
        try {
            // Takes the last item in the adapter and removes its thread only when an address is
            // set. Any exception is logged instead of being thrown.
            CallEntry entry = ((MessageBase) getAdapter().getItem(getAdapter().getCount() - 1)).getMessage();
            if (!StringUtils.isEmpty(address)) {
                VippieApplication.getThreadManager().removeThread(entry.getProtocol(), entry);
            }
        } catch (Exception e) {
            Logger.error("MessagesActivity: error removing thread", e);
        }
    }

    /** Sends what the send button would: the typed text, nothing while the input is blank. */
    private void sendCurrentMessage() {
        if (getMessageText().trim().length() > 0) {
            sendTextMessage(getMessageText());
            // Clears the input only when something was sent.
            messageInput.setText("");
        }
    }

    final void toFileUri(String number) {
        if (number != null) {
            ContactEntry entry = new ContactEntry();
            // Short numbers keep their form and get entry type 6. Others get a '+' prefix and type
            // 3, for example "48123456789" becomes "+48123456789". A null number does nothing.
            boolean isShortNumber = ContactRoutes.isShortNumber(number);
            int type = (isShortNumber) ? 6 : 3;
            number = (isShortNumber) ? number : '+' + number;
            ContactEntry.applyValue(entry, number, type);
            contactAction = ContactAddHandlerFactory.create(entry);
            // Request code 7 is what onActivityResult checks before handing the picked contact
            // back to contactAction.
            contactAction.showAddOptions(this, 7);
        }
    }

    protected void openContactInfo(Contact contact) {
        Intent intent = new Intent(this, ContactInfoActivity.class);
        // ContactInfoActivity receives the contact id as EXTRA_CONTACT_ID.
        intent.putExtra("EXTRA_CONTACT_ID", contact.getId());
        startActivity(intent);
    }

    private void reloadIfPending() {
        // Reads the recipient field, and blank text leaves all state unchanged. Otherwise it sets
        // the raw text, display name and address, and resolves contactAddress while keeping an
        // existing one. It then loads the cached contact and refreshes the send state.
        String addres = contactProvider.getRecipientField().getText().toString();
        boolean trim = addres.trim().equals("");
        if (!trim) {
            inputText = addres;
            contactName = VippieApplication.getContactDisplayName(addres);
            address = ContactRoutes.toAddress(addres);
            String clear = clearInput();
            if (!StringUtils.isEmpty(clear)) {
                contactAddress = clear;
            }
            setupEditorActionListener();
            setTyping(true);
            updateSendState();
        }
    }

    private void markUnreadAsRead() {
        // With an address, the title becomes the contact name and setupFocusListener decides
        // whether presence shows. Without one, presence is hidden.
        if (hasAddress()) {
            titlePanel.setTitle(contactName);
            setupFocusListener();
        } else {
            titlePanel.setPresenceVisible(false);
        }
    }

    @Override
    protected void dismissPopupIfShowing() {
        super.dismissPopupIfShowing();
        // Null check needed because the popup is only created when the options button is first
        // pressed.
        if (threadActionsPopup != null) {
            if (threadActionsPopup.isShowing()) {
                threadActionsPopup.dismiss();
            }
        }
    }


    private void setupFocusListener() {
        ContactRoutes routes = VippieApplication.getSipService().getContactRoutes();
        // Presence is shown only for contacts the routes know and whose contactAddress does not
        // start with "int".
        if (routes.isKnownContact(address) && !withProtocolPrefix(contactAddress)) {
            titlePanel.setPresenceVisible(true);
        } else {
            titlePanel.setPresenceVisible(false);
        }
    }

    /**
     * True when contactAddress starts with "int". A null contactAddress gives false.
     */
    final boolean withProtocolPrefix(String number) {
        if (contactAddress == null) {
            return false;
        }
        return contactAddress.startsWith("int");
    }

    private void setupEditorActionListener() {
        // Looks the contact up by address with the SIP scheme stripped. A null address leaves the
        // previous thread in place.
        if (address != null) {
            thread = VippieApplication.getContactsCache().getContact(SipAddressUtils.stripSipScheme(address), true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        messagesType = intent.getIntExtra("MESSAGES_TYPE", getProtocol());
        currentUri = null;
        String addressExtra = intent.getStringExtra("EXTRA_ADDRESS");
        String loginExtra = intent.getStringExtra("EXTRA_LOGIN");
        // Type 0 asks for a SIP URI with limit 1 and type 1 for a JID with limit 2. Other types
        // leave the provider as it is.
        switch (messagesType) {
            case 0:
                contactProvider.setHint(R.string.contacts_enter_sip_uri_hint);
                contactProvider.setLimit(1);
                break;
            case 1:
                contactProvider.setHint(R.string.contacts_enter_jid_uri_hint);
                contactProvider.setLimit(2);
                break;
            default:
                break;
        }

        boolean viaShareIntent = false;
        // With neither extra present, the recipient comes from the intent's data URI. Its
        // scheme-specific part becomes the raw input, is converted to an address, and is resolved
        // to a login.
        if (addressExtra == null && loginExtra == null) {
            addressExtra = startAttachmentLoad(intent);
            if (addressExtra != null) {
                viaShareIntent = true;
                inputText = addressExtra;
                addressExtra = ContactRoutes.toAddress(addressExtra);
                loginExtra = VippieApplication.getSipService().getContactRoutes().resolveNumber(addressExtra);
            }
        }
        // No recipient at all resets the screen to the new-message state.
        if (addressExtra == null) {
            inputText = "";
            address = null;
            contactName = null;
            updateSendState();
        } else if (!addressExtra.equals(address)) {
            Logger.debug("MessagesActivity: Loading messages for addres: " + addressExtra);
            if (viaShareIntent) {
                address = addressExtra;
            } else {
                address = ContactRoutes.toAddress(addressExtra);
                inputText = addressExtra;
            }
            contactName = VippieApplication.getContactDisplayName(addressExtra);
            updateSendState();
            setupEditorActionListener();
            setTyping(true);
            handleSharedIntent(intent);
            checkAttachmentIntent(intent);
        }
        Logger.info(String.format("MessagesActivity address: %s type: %d", address, messagesType));

        // The contact address is always replaced by the login extra, and a null extra clears it.
        if (loginExtra == null) {
            contactAddress = null;
        } else {
            contactAddress = loginExtra;
        }
        // Called last, so the base class sees the address and contact fields set above.
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 7 reaches the pending add handler.
        if (resultCode == Activity.RESULT_OK && requestCode == 7 && contactAction != null) {
            contactAction.onContactPicked(this, resultCode, data);
        }
    }

    private String startAttachmentLoad(Intent intent) {
        android.net.Uri data = intent.getData();
        String msg = null;
        if (data != null) {
            // For example, "smsto:12345" yields "12345". It returns null when the intent has no
            // data.
            msg = data.getSchemeSpecificPart();
            Logger.debug("MessagesActivity handleSendSmsIntent number: " + msg);
        }
        return msg;
    }

    private void updateXmppPresence(XmppUri uri) {
        // Looks up the bare JID's presence from the XMPP contact provider and posts its code.
        sendPresenceStatus(
                VippieApplication.getXmppService().getContactProvider().getPresenceByJid(uri.getBareAddress()).getPresence());
    }

    final void takePhoto() {
        Logger.debug("MessagesActivity update presence called");
        // A null parse result skips both presence paths. An XMPP URI updates XMPP presence, and a
        // known SIP contact also queries SIP presence.
        Uri uri = recordAudio();
        if (uri != null) {
            if ("xmpp".equals(uri.getScheme())) {
                updateXmppPresence((XmppUri) uri);
            }
            if (address != null && VippieApplication.getSipService().getContactRoutes().isKnownContact(address)) {
                startCall(address);
            }
        }
    }

    private Uri recordAudio() {
        // Parsed once from address and then cached. Type 1 parses as XMPP and anything else as
        // SIP. The cache is reset on each new intent; other changes to address do not reach it.
        if (currentUri == null) {
            switch (messagesType) {
                case 1:
                    currentUri = XmppUri.parse(address);
                    break;
                default:
                    currentUri = SipUri.parse(address);
                    break;
            }
        }
        return currentUri;
    }

    /**
     * Reads the presence of the given address and
     * posts its status to the handler
     */
    private void startCall(String address) {
        Logger.info("MessagesActivity :setSipPresence of " + address);

        SipPresenceService presenceService = VippieApplication.getSipService().getPresenceService();
        ContactRoutes contactRoutes = VippieApplication.getSipService().getContactRoutes();

        if (address != null) {
            // Resolves the number, picks its server as the domain, and asks the presence service
            // for that URI's status. It then posts the code and the status text.
            String resolveTo = contactRoutes.resolveNumber(address);

            String domain = SipServersManager.resolveServer(resolveTo);
            SipUri uri = SipUri.create(resolveTo, domain, "", "");

            SipUri sipUri = uri;
            if (sipUri != null) {
                PresenceStatus status = presenceService.getPresenceStatus(sipUri);
                Logger.debug("Regualr Contact entry: sipuri: " + sipUri.toString() + "presence status: " + status.getDescription());

                sendPresenceStatus(status.getPresenceCode());
                sendStatusText(status.getStatusText());
            }
        }
    }

    /**
     * Posts a presence change to the handler
     *
     * @param presence - presence code to set
     */
    private void sendPresenceStatus(int presence) {
        // what 3 carries the presence code in arg1.
        Message msg = handler.obtainMessage(3, presence, 0);
        handler.sendMessage(msg);
    }

    private void sendStatusText(String text) {
        // what 4 carries the status text as the message object.
        Message msg = handler.obtainMessage(4, text);
        handler.sendMessage(msg);
    }

    @Override
    public String getDomain() {
        // Returns the raw recipient text, not a parsed domain.
        return inputText;
    }

    @Override
    protected void onLoadComplete() {
        // A non-empty list hides the placeholder and shows the list. An empty or null list shows
        // messages_empty_list and hides the list.
        if (messages != null && messages.size() > 0) {
            showMessage(null);
            setListVisibility(View.VISIBLE);
        } else {
            showMessageRes(R.string.messages_empty_list);
            setListVisibility(View.GONE);
        }
    }
}
