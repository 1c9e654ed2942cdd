/*
 * Shows one contact's detail screen: the contact's numbers in a swipeable flow, presence for the
 * selected number, avatar, favorite and invite controls, and optionally call-log and voicemail
 * lists. onCreate binds views and applies the panel mask from the intent. onResume resolves the
 * contact from intent extras, rebuilds the content and registers presence, rate and call-log
 * listeners, and onPause removes them. The number shown in the flow is the shared key that
 * presence, invite and avatar lookups read through getCurrentNumber and getCurrentPhone. Results
 * that arrive from listeners are queued on the handler rather than applied in the callback.
 */
package com.calrevex.one.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.callslog.CallLogAdapter;
import com.calrevex.one.callslog.CallLogBaseAdapter;
import com.calrevex.one.contacts.phonebook.ContactAddHandler;
import com.calrevex.one.contacts.phonebook.ContactAddHandlerFactory;
import com.calrevex.one.features.avatar.AvatarListener;
import com.calrevex.one.features.ratecheck.RateChecker;
import com.calrevex.one.features.ratecheck.RateInfo;
import com.calrevex.one.features.ratecheck.RateObserver;
import com.calrevex.one.features.tellfriend.InviteSender;
import com.calrevex.one.features.voicemail.VoicemailList;
import com.calrevex.one.features.voicemail.VoicemailListAdapter;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.sip.SipServersManager;
import com.calrevex.one.sip.SipStateListener;
import com.calrevex.one.util.StringUtils;
import com.calrevex.one.widget.LinearListView;
import com.calrevex.one.widget.viewflow.CircleFlowIndicator;
import com.calrevex.one.widget.viewflow.ViewFlow;
import com.voipswitch.calllog.CallRecord;
import com.voipswitch.callslog.CallsLogStore;
import com.voipswitch.calllog.CallsLogListener;
import com.voipswitch.contacts.Contact;
import com.voipswitch.sip.PresenceStatus;
import com.voipswitch.sip.SipEventListener;
import com.voipswitch.sip.SipPresenceService;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.ArrayList;

/**
 * Receives rate results, SIP status changes and call-log refreshes through the implemented
 * interfaces; the overrides at the bottom route each of them back into the refresh methods.
 */
public class ContactInfoActivity extends BaseActivity implements OnTouchListener,
        RateObserver, SipStateListener, CallsLogListener, SipEventListener {

    private static final int[] buttonIds = new int[] {R.id.btn_left, R.id.btn_right};

    /**
     * Extra holding a bare number; loadContact builds a temporary Contact from it when no stored
     * contact resolves.
     */
    public static final String EXTRA_NOT_A_CONTACT_NUMBER = "EXTRA_NOT_A_CONTACT_NUMBER";
    /**
     * Read with a default of -1, and any negative value counts as absent, so resolveContactId
     * falls back to the display-name lookup.
     */
    public static final String EXTRA_CONTACT_ID = "EXTRA_CONTACT_ID";
    /**
     * Serves two roles: it is passed to the header call buttons, and it is the fallback key for
     * finding the stored contact by name.
     */
    private static final String EXTRA_CALL_LOG_DISPLAYNAME = "extra_call_log_displayname";
    /**
     * Request codes that onActivityResult switches on; a cancelled REQ_EDIT_CONTACT closes the
     * screen.
     */
    private static final int REQ_EDIT_CONTACT = 0;
    private static final int REQ_PICK_ADDRESS = 4;

    /**
     * Bit flags OR-ed into panelMask; applyPanelVisibility pairs each flag with the view it
     * controls.
     */
    private static final int PANEL_INVITE = 2;
    private static final int PANEL_CALLLOG_INCOMING = 4;
    private static final int PANEL_CALLLOG_OUTGOING = 8;
    private static final int PANEL_NATIVE_NUMBERS = 0x20;
    private static final int PANEL_VOICEMAIL = 0x40;
    private static final int PANEL_BOTTOM_BAR = 0x100;
    /**
     * Integer.MAX_VALUE has every non-sign bit set, so hasPanel is true for each flag above; used
     * when the intent carries no "panels" extra.
     */
    private static final int PANEL_ALL = Integer.MAX_VALUE;
    private int panelMask = PANEL_ALL;
    boolean reloadRequested = false;

    /**
     * Set by loadContact or by an edit result; refreshContent, getCurrentNumber and
     * getCurrentPhone dereference it without a null check of their own.
     */
    Contact contact;
    CallsLogStore callLogManager;
    CallLogAdapter incomingAdapter;
    CallLogAdapter outgoingAdapter;
    ContactInfoAdapter numbersAdapter;
    protected ContactPickType mode = ContactPickType.NORMAL;
    private CircleFlowIndicator flowIndicator;
    private ViewFlow numbersFlow;
    private boolean flowHidden;
    ImageView avatarImage;
    ImageView avatarStatusIcon;
    private LinearLayout inviteSection;
    private ImageButton inviteButton;
    private TextView titleLabel;
    private LinearLayout presenceTextSection;
    private TextView statusText;
    private LinearLayout actionsRow;

    private LinearListView incomingList;
    private LinearListView outgoingList;
    private LinearListView voicemailList;
    private LinearLayout callLogSection;
    private LinearLayout callLogSectionIncoming;
    private LinearLayout callLogSectionOutgoing;
    /**
     * Login, ids and display name from the intent; they are read only when showCallLog is true, so
     * callLogIds stays null otherwise.
     */
    String callLogLogin;
    CallRecord[] incomingCallLog;
    CallRecord[] outgoingCallLog;
    private long[] callLogIds;
    private boolean showCallLog;
    private boolean showVoicemail;
    private TextView inviteText;
    private ImageButton editButton;
    private ImageButton addButton;
    private ImageButton showButton;

    private ImageButton editCallLogButton;
    private String callLogDisplayName;
    private ImageButton favoriteButton;
    private boolean isFavorite;
    private boolean finishOnBack;
    private AvatarListener balanceListener;

    private RateChecker rateHandler;

    private ContactAddHandler phoneNumberPicker;

    FrameLayout avatarSection;

    Context context;

    /**
     * Receives the numbered messages and posted runnables that update views after presence, rate,
     * avatar and call-log events.
     */
    final Handler handler = new ContactInfoActivityHandler(this);

    /**
     * Passed to each avatar load so a later result can reach this screen; cancelled in onDestroy.
     */
    private final ContactInfoAvatarCallback avatarLoadListener = new ContactInfoAvatarCallback(this);

    /**
     * Callers set the mask before starting the screen, for example putPanels(i, PANEL_INVITE |
     * PANEL_BOTTOM_BAR) stores 0x102 and hides every other panel.
     */
    public static void putPanels(Intent i, int mask) {
        i.putExtra("panels", mask);
    }

    private void readPanels(Intent i) {
        panelMask = i.getIntExtra("panels", PANEL_ALL);
    }

    /**
     * Order matters: requestWindowFeature must precede setContentView, views must be bound before
     * applyPanelVisibility looks them up, and mode is read first so button setup later knows
     * whether a number is being picked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        mode = ContactPickType.fromIntent(getIntent());
        context = this;
        bindViews();
        readPanels(getIntent());
        applyPanelVisibility();
        registerListener();
    }

    protected int getLayoutId() {
        return R.layout.contact_info;
    }

    public boolean isTransferPicking() {
        return mode == ContactPickType.PICK_PHONE_NUMBER_FOR_TRANSFER;
    }

    public boolean isSharePicking() {
        return mode == ContactPickType.PICK_PHONE_NUMBER_FOR_SHARE;
    }

    public boolean isPickingNumber() {
        return (mode == ContactPickType.PICK_PHONE_NUMBER_FOR_TRANSFER)
                || (mode == ContactPickType.PICK_PHONE_NUMBER_FOR_ADD);
    }

    /**
     * loadContact must run before refreshContent, which needs the contact, and refreshContent sets
     * callLogManager before loadCallLog reads it. Any exception while loading closes the screen
     * instead of leaving it half-filled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadContact();
        refreshContent();
        try {
            VippieApplication.getSipManager().getPresenceService().addListener(this);
            if (showCallLog) {
                loadCallLog();
                callLogSection.setVisibility(View.VISIBLE);
            } else {
                callLogSection.setVisibility(View.GONE);
            }
            if (showVoicemail)
                loadVoicemail();
        } catch (Exception e) {
            Logger.warn("Contact info activity: problem loading sth", e);
            finish();
        }
    }

    /**
     * Undoes the registrations made on resume: the rate listener added in loadContact, the
     * presence listener, and the call-log listener that initCallLogManager adds only when
     * showCallLog is true.
     */
    @Override
    protected void onPause() {
        if (rateHandler != null) {
            rateHandler.removeListener(this);
        }
        if (balanceListener != null) {
            VippieApplication.getSipManager().getAvatarManager().removeListener(balanceListener);
        }
        VippieApplication.getSipManager().getPresenceService().removeListener(this);
        // Rate flags are cleared so rates are looked up again when the screen resumes.
        if (numbersAdapter != null) {
            numbersAdapter.resetRateFlags();
        }
        if (showCallLog) {
            callLogManager.removeListener(this);
        }
        super.onPause();
    }

    /**
     * Also cancels any avatar load still pending so it does not reach a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        unregisterListener();
        avatarLoadListener.cancel();
        super.onDestroy();
    }

    /**
     * On success the picker handles a picked address, or the edited contact is taken from the
     * cache, and then the screen reloads. A cancelled or failed edit closes the screen, while
     * other cancelled requests leave it as it is.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case REQ_PICK_ADDRESS:
                    if (phoneNumberPicker != null) {
                        phoneNumberPicker.onContactPicked(this, resultCode, data);
                    }
                    break;
                case REQ_EDIT_CONTACT:
                    contact = VippieApplication.getContactsCache().getEditedContact();
                    break;
            }
            loadContact();
            refreshContent();
        } else if (reqCode == REQ_EDIT_CONTACT) {
            finish();
        }
    }

    /**
     * The call key is consumed without action, and back goes to handleBack instead of the default
     * finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean success;
        switch (keyCode) {
            case KeyEvent.KEYCODE_CALL:
                success = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                success = true;
                break;
            default:
                success = super.onKeyDown(keyCode, event);
        }
        return success;
    }

    /**
     * Flips the flag on the in-memory contact first, then writes it to the repository. The icon
     * and cache are refreshed only when at least one row was updated, so a zero-row write leaves
     * the local flag flipped but the UI unchanged.
     */
    void toggleFavorite() {
        if (contact != null) {
            isFavorite = !contact.isFavorite();
            contact.setFavorite(isFavorite);
            final int rows = ContactsRepository.getInstance()
                    .updateFavorite(contact, isFavorite);
            if (rows > 0) {
                updateFavoriteButton(favoriteButton);
                VippieApplication.getContactsCache().update(contact);
                Logger.debug("ContactInfoActivity :" + contact.getDisplayName()
                        + ", favorite state: " + contact.isFavorite());
            }
        }
    }

    private int favoriteIconRes(boolean favorite) {
        return favorite ? R.drawable.contacts_actions_fav
                : R.drawable.contacts_actions_add_to_fav;
    }

    /**
     * Falls back to the last stored isFavorite when there is no contact, so the icon still
     * reflects the previous state.
     */
    private void updateFavoriteButton(ImageButton button) {
        if (contact != null) {
            isFavorite = contact.isFavorite();
        }
        button.setImageResource(favoriteIconRes(isFavorite));
    }

    /**
     * Runs only for a contact whose id is not -1. A failure to start the editor, such as no
     * activity handling the intent, shows a toast instead of crashing; the result returns through
     * REQ_EDIT_CONTACT.
     */
    final void openContactEditor() {
        if (contact != null && contact.getId() != -1) {
            Intent i = VippieApplication.getContactsCache().getEditIntent(contact);
            try {
                startActivityForResult(i, REQ_EDIT_CONTACT);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.no_activity), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Opens a new instance of this screen that identifies the contact by id only, so no call-log
     * or panel extras carry over.
     */
    protected void openContactInfo(Contact c) {
        Intent i = new Intent(this, ContactInfoActivity.class);
        i.putExtra(EXTRA_CONTACT_ID, c.getId());
        startActivity(i);
    }

    /**
     * Reads the call-log and voicemail switches from the intent along with the views. The invite
     * caption is formatted with the app name into the string resource's placeholder.
     */
    private void bindViews() {
        showCallLog = getIntent().getBooleanExtra("extra_show_call_log", false);
        if (showCallLog) {
            callLogIds = getIntent().getLongArrayExtra("extra_call_log_ids");
            callLogLogin = getIntent().getStringExtra("extra_call_log_login");
            callLogDisplayName = getIntent().getStringExtra(EXTRA_CALL_LOG_DISPLAYNAME);
        }
        showVoicemail = getIntent().getBooleanExtra("extra_show_voicemail", false);
        avatarImage = (ImageView) findViewById(R.id.avatar_image);
        avatarSection = (FrameLayout) findViewById(R.id.contact_info_avatar_section);
        avatarStatusIcon = (ImageView) findViewById(R.id.avatar_status_icon);
        titleLabel = (TextView) findViewById(R.id.title_label);
        flowIndicator = (CircleFlowIndicator) findViewById(R.id.contact_viewflowindic);
        numbersFlow = (ViewFlow) findViewById(R.id.contact_numbers_list);
        inviteButton = (ImageButton) findViewById(R.id.contact_info_invite_btn);
        inviteText = (TextView) findViewById(R.id.contact_info_invite_text);
        inviteSection = (LinearLayout) findViewById(R.id.contact_info_invite_section);
        actionsRow = (LinearLayout) findViewById(R.id.actions_row);
        final String inviteformat = getString(R.string.contact_invite_to_vippie);
        String invtitle = String.format(inviteformat, getString(R.string.app_name));
        inviteText.setText(invtitle);
        presenceTextSection = (LinearLayout) findViewById(R.id.contact_info_presence_text_section);
        statusText = (TextView) findViewById(R.id.contact_info_status);
        incomingList = (LinearListView) findViewById(R.id.contact_callog_incoming);
        outgoingList = (LinearListView) findViewById(R.id.contact_callog_outgoing);
        voicemailList = (LinearListView) findViewById(R.id.contact_voicemail);
        callLogSection = (LinearLayout) findViewById(R.id.contacts_call_log_section);
        callLogSectionIncoming = (LinearLayout) findViewById(R.id.contacts_call_log_section_incoming);
        callLogSectionOutgoing = (LinearLayout) findViewById(R.id.contacts_call_log_section_outgoing);
        editButton = (ImageButton) findViewById(R.id.contact_edit);
        editCallLogButton = (ImageButton) findViewById(R.id.edit_calllog);
        addButton = (ImageButton) findViewById(R.id.contact_add);
        showButton = (ImageButton) findViewById(R.id.contact_show);
        favoriteButton = (ImageButton) findViewById(R.id.contact_favorite);
    }

    /**
     * Each row pairs a flag with a view id. With mask 0x24, for example, only the incoming
     * call-log section (0x4) and native numbers (0x20) stay visible and the other four become
     * GONE. Ids missing from the layout return null and are skipped, so subclass layouts may leave
     * panels out.
     */
    private void applyPanelVisibility() {
        Logger.verbose("ContactInfoActivity setting panels visibility: " + panelMask);
        int[][] panels = new int[][] {
                {
                        PANEL_INVITE, R.id.contact_info_invite_section
                },
                {
                        PANEL_CALLLOG_INCOMING, R.id.contacts_call_log_section_incoming,
                },
                {
                        PANEL_CALLLOG_OUTGOING, R.id.contacts_call_log_section_outgoing,
                },
                {
                        PANEL_NATIVE_NUMBERS, R.id.panel_native_numbers
                }, {
                        PANEL_VOICEMAIL, R.id.panel_voicemail
                }, {
                        PANEL_BOTTOM_BAR, R.id.panel_bottom_bar
                }
        };
        for (int i = 0; i < panels.length; i++) {
            View view = findViewById(panels[i][1]);
            if (view != null) {
                view.setVisibility((this.hasPanel(panels[i][0]) ? View.VISIBLE : View.GONE));
            }
        }
    }

    public boolean hasPanel(int panel) {
        return (panelMask & panel) != 0;
    }

    /**
     * Tries the id extra, then the display-name lookup, then the bare-number extra. When none
     * yields a contact the method returns before buttons and the rate listener are set up.
     * finish() only schedules the close, so a contact with no phones still goes through the rest
     * of the setup.
     */
    private void loadContact() {
        finishOnBack = false;
        long id = resolveContactId();
        if (isValidId(id)) {
            contact = VippieApplication.getContactsCache().getContact(id, true);
        }
        if (contact == null || contact.getId() < 0) {
            String number = getIntent().getStringExtra(EXTRA_NOT_A_CONTACT_NUMBER);
            if (number == null) {
                return;
            }
            contact = new Contact(number, number);
        }
        // A contact with no phones cannot fill the numbers flow, so the screen closes.
        if (contact.getPhoneCount() == 0) {
            finish();
        }
        setupButtons();
        rateHandler = VippieApplication.getFeatures().getRateChecker();
        if (rateHandler != null) {
            rateHandler.addListener(this);
        } else
            Logger.error("Dialpad: problem obtaining checkrateHandler");
    }

    private long getContactIdExtra() {
        return getIntent().getLongExtra(EXTRA_CONTACT_ID, -1);
    }

    /**
     * A missing extra is replaced by an empty string before the cache lookup, and the id of the
     * returned contact is used directly.
     */
    private long getContactIdFromDisplayName() {
        String displayname = getIntent()
                .getStringExtra(EXTRA_CALL_LOG_DISPLAYNAME);
        if (displayname == null)
            displayname = "";
        Contact contact = VippieApplication.getContactsCache().getContactByName(displayname, true);
        long id = contact.getId();
        return id;
    }

    private boolean isValidId(long id) {
        return id >= 0;
    }

    /**
     * Re-resolves from the intent rather than checking the contact field, so a contact built from
     * the bare-number extra counts as having no id.
     */
    private boolean hasContactId() {
        return isValidId(resolveContactId());
    }

    private long resolveContactId() {
        long id = getContactIdExtra();
        if (id < 0) {
            id = getContactIdFromDisplayName();
        }
        return id;
    }

    /**
     * Picking modes leave every button as the layout defines it. A known contact shown with a call
     * log gets only the show button, a known contact without one gets the edit and favorite
     * buttons, and an unknown number gets the add button.
     */
    private void setupButtons() {
        if (!isPickingNumber()) {
            if (hasContactId()) {
                addButton.setVisibility(View.GONE);
                if (showCallLog) {
                    favoriteButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                    showButton.setVisibility(View.VISIBLE);
                    showButton.setOnClickListener(new ContactInfoClickListener(this));
                } else {
                    showButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                    editButton.setOnClickListener(new ContactInfoCloseClickListener(this));
                    favoriteButton.setVisibility(View.VISIBLE);
                    favoriteButton.setOnClickListener(new ContactInfoDeleteClickListener(this));
                }
            } else {
                editButton.setVisibility(View.GONE);
                showButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                addButton.setOnClickListener(new ContactInfoCallClickListener(this));
            }
            editCallLogButton.setOnClickListener(new ContactInfoSaveClickListener(this));
        }
    }

    /**
     * Wraps the number in an entry whose type depends on whether routes treat it as mobile. The
     * chosen handler offers its options, and any result comes back through onActivityResult as
     * REQ_PICK_ADDRESS.
     */
    final void showPhoneNumberPicker(String phoneNumber) {
        if (phoneNumber != null) {
            final ContactEntry ce = new ContactEntry();
            ContactEntry.applyValue(ce, phoneNumber, ContactRoutes.isMobileNumber(phoneNumber) ? 6 : 3);
            phoneNumberPicker = ContactAddHandlerFactory.create(ce);
            phoneNumberPicker.showAddOptions(this, REQ_PICK_ADDRESS);
        }
    }

    private void setupFlowListener() {
        numbersFlow.setOnViewSwitchListener(new ContactInfoPageChangeListener(this));
    }

    private void tellFriend(String number) {
        new InviteSender(this).sendSms(number);
    }

    /**
     * The invite shows only when the selected number is not a routed app number, the call-log
     * login is not external, and the selected phone is mobile. For example, a mobile number
     * unknown to routes, with no call-log login, shows the invite.
     */
    private void updateInviteSection() {
        final ContactRoutes routes = VippieApplication.getSipManager().getContactRoutes();
        final boolean current = routes.isVippieNumber(ContactRoutes.normalizeNumber(getCurrentNumber()));
        final boolean external = isExternalLogin(routes);
        final boolean displayinvite = current || external;
        com.voipswitch.contacts.ContactEntry ce = getCurrentPhone();
        boolean mobileInfo = false;
        if (null != ce) {
            mobileInfo = ce.isMobile();
        }

        setInviteVisible(!displayinvite && mobileInfo);
    }

    /**
     * External means a call-log login is present and does not start with "int"; a null login is
     * never external.
     */
    private boolean isExternalLogin(final ContactRoutes routes) {
        return callLogLogin != null && !callLogLogin.startsWith("int");
    }

    /**
     * When visible, the same listener goes on the button and the whole section, so tapping either
     * sends the invite.
     */
    private void setInviteVisible(boolean visible) {
        if (visible) {
            inviteSection.setVisibility(View.VISIBLE);
            OnClickListener l = createInviteListener();
            inviteButton.setOnClickListener(l);
            inviteSection.setOnClickListener(l);
        } else {
            inviteSection.setVisibility(View.GONE);
        }
    }

    private OnClickListener createInviteListener() {
        return new ContactInfoMenuClickListener(this);
    }

    final void tellCurrentFriend() {
        tellFriend(getCurrentNumber());
    }

    /**
     * Queues message 6; ContactInfoActivityHandler decides what it does.
     */
    private void requestPresenceRefresh() {
        handler.sendEmptyMessage(6);
    }

    /**
     * Text and its section become INVISIBLE and keep their space, while the status icon becomes
     * GONE.
     */
    private void setPresenceVisible(boolean visible) {
        if (visible) {
            statusText.setVisibility(View.VISIBLE);
            avatarStatusIcon.setVisibility(View.VISIBLE);
            presenceTextSection.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.INVISIBLE);
            avatarStatusIcon.setVisibility(View.GONE);
            presenceTextSection.setVisibility(View.INVISIBLE);
        }
    }

    final void refreshPresence() {
        updatePresenceText(ContactRoutes.normalizeNumber(getCurrentNumber()));
    }

    /**
     * Uses the flow's current page as an index into the contact's phones. An index past the end
     * yields an empty string, and with no flow the result is also empty.
     */
    private String getCurrentNumber() {
        String number = "";
        if (numbersFlow != null) {
            int index = numbersFlow.getmCurrentAdapterIndex();
            number = index < contact.getPhones().size() ? (contact.getPhones().get(index)
                    .getPhoneNumber().getValue()) : "";
        }
        return number;
    }

    /**
     * Same indexing as getCurrentNumber, but it returns the whole entry or null.
     */
    private com.voipswitch.contacts.ContactEntry getCurrentPhone() {
        com.voipswitch.contacts.ContactEntry ce = null;
        if (numbersFlow != null) {
            int index = numbersFlow.getmCurrentAdapterIndex();
            ce = index < contact.getPhones().size() ? (contact.getPhones().get(index)) : null;
        }
        return ce;
    }

    /**
     * Only numbers that routes map to a login get presence. The SIP URI is built from that login
     * and its resolved server, with empty values for the other two parts, and the status text is
     * read from the presence service.
     */
    private void updatePresenceText(String number) {
        if (number != null) {
            SipPresenceService service = VippieApplication.getSipManager().getPresenceService();
            ContactRoutes routes = VippieApplication.getSipManager().getContactRoutes();
            if (routes.isVippieNumber(number)) {
                setPresenceVisible(true);
                final String login = routes.getLogin(number);
                final String server = SipServersManager.resolveServer(login);
                SipUri sipUri = SipUri.create(login, server, "", "");
                if (sipUri != null) {
                    PresenceStatus status = service.getPresence(sipUri);
                    String text = status.getStatusText();
                    setPresenceText(text);
                }
            } else {
                setPresenceVisible(false);
            }
        }
    }

    /**
     * Null and "?" are ignored, so the previous text stays on screen.
     */
    private void setPresenceText(String text) {
        if (text != null && !text.equals("?")) {
            statusText.setText(text);
        }
    }

    private void refreshSipPresence() {
        loadSipPresence(ContactRoutes.normalizeNumber(getCurrentNumber()));
    }

    /**
     * Same lookup as updatePresenceText, but the status code and presence state are sent to the
     * handler as arg1 of messages 4 and 5 instead of being applied here.
     */
    private void loadSipPresence(String number) {
        if (number != null) {
            SipPresenceService service = VippieApplication.getSipManager().getPresenceService();
            ContactRoutes routes = VippieApplication.getSipManager().getContactRoutes();
            if (routes.isVippieNumber(number)) {
                setPresenceVisible(true);
                Logger.verbose("ContactInfoActivity: setSipPresence of " + number);
                final String login = routes.getLogin(number);
                final String server = SipServersManager.resolveServer(login);
                SipUri sipUri = SipUri.create(login, server, "", "");
                if (sipUri != null) {
                    PresenceStatus status = service.getPresence(sipUri);
                    Logger.debug("ContactInfoActivity: sipuri: " + sipUri.toString()
                            + "presence status: " + status.getPresenceState());
                    int statusCode = status.getStatusCode();
                    int presenceState = status.getPresenceState();
                    Message m = handler.obtainMessage(4, statusCode, 0);
                    handler.sendMessage(m);
                    Message presenceMessage = handler.obtainMessage(5, presenceState, 0);
                    handler.sendMessage(presenceMessage);
                }
            } else {
                setPresenceVisible(false);
            }
        }
    }

    private void requestStatusRefresh() {
        handler.sendEmptyMessage(7);
    }

    private void showFlow() {
        numbersFlow.setVisibility(View.VISIBLE);
        flowHidden = false;
    }

    /**
     * dir 0 is the incoming section and 1 is the outgoing one; any other value changes nothing.
     */
    private void setCallLogSectionVisible(int dir, boolean visbile) {
        switch (dir) {
            case 0:
                if (visbile) {
                    callLogSectionIncoming.setVisibility(View.VISIBLE);
                } else {
                    callLogSectionIncoming.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (visbile) {
                    callLogSectionOutgoing.setVisibility(View.VISIBLE);
                } else {
                    callLogSectionOutgoing.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * filterCallLog returns null when no record matches, so an empty filtered log hides the
     * section.
     */
    private void updateIncomingSection() {
        if (this.incomingCallLog != null) {
            setCallLogSectionVisible(0, true);
        } else {
            setCallLogSectionVisible(0, false);
        }
    }

    private void updateOutgoingSection() {
        if (this.outgoingCallLog != null) {
            setCallLogSectionVisible(1, true);
        } else {
            setCallLogSectionVisible(1, false);
        }
    }

    private void setVoicemailVisible(boolean visible) {
        if (visible) {
            voicemailList.setVisibility(View.VISIBLE);
        } else {
            voicemailList.setVisibility(View.GONE);
        }
    }

    /**
     * Decides from the view reference rather than from the loaded voicemail list.
     */
    private void updateVoicemailSection() {
        if (voicemailList != null) {
            setVoicemailVisible(true);
        } else {
            setVoicemailVisible(false);
        }
    }

    /**
     * The call button of a call-log row calls the contact, as the screen's own call button does.
     */
    final OnClickListener createCallButtonListener(PresenceStatus status, CallsLogStore manager) {
        return new ContactInfoCallClickListener(this);
    }

    /**
     * Builds a row listener bound to this store and record.
     */
    private OnClickListener createCallLogItemListener(CallRecord entry, CallsLogStore manager) {
        return new RemoveEntryClickListener(this, manager, entry);
    }

    /**
     * Fetches both directions for callLogLogin and keeps only records whose ids came in the
     * intent. An adapter is attached only when records remain, and section visibility is updated
     * even when there is no contact.
     */
    private void loadCallLog() {
        if (contact != null) {
            Logger.debug("ContactInfoActivity: loading callLog");
            editCallLogButton.setVisibility(View.VISIBLE);
            incomingAdapter = new ContactInfoCallLogAdapter(this, this);
            final ContactRoutes routes = VippieApplication.getSipManager().getContactRoutes();
            String login = callLogLogin;
            Logger.debug("Contact info get logs for: " + login);
            incomingCallLog = callLogManager.getIncoming(login);
            if (incomingCallLog != null) {
                incomingCallLog = filterCallLog(incomingCallLog);
                incomingAdapter.setEntries(incomingCallLog);
                incomingList.setAdapter(incomingAdapter);
            }
            outgoingAdapter = new ContactInfoCallLogItemAdapter(this, this);
            outgoingCallLog = callLogManager.getOutgoing(login);
            Logger.debug("ContactInfoActivity: fetch outgoing mCallLog for: " + login);
            if (outgoingCallLog != null) {
                outgoingCallLog = filterCallLog(outgoingCallLog);
                outgoingAdapter.setEntries(outgoingCallLog);
                outgoingList.setAdapter(outgoingAdapter);
            }
        }
        updateIncomingSection();
        updateOutgoingSection();
    }

    /**
     * Copies matches into a buffer sized by callLogIds, then trims it. For example, ids {10, 12}
     * and records with ids 10, 11 and 12 give [10, 12]. Empty input or no match returns null.
     */
    final CallRecord[] filterCallLog(CallRecord[] entry) {
        CallRecord[] result = new CallRecord[this.callLogIds.length];
        if (entry.length > 0) {
            int length = 0;
            for (int i = 0; i < entry.length; i++) {
                boolean valid = isCallLogId(entry[i].getId());
                if (valid) {
                    result[length] = entry[i];
                    length++;
                }
            }
            if (length > 0) {
                CallRecord trimmed[] = new CallRecord[length];
                for (int i = 0; i < length; i++) {
                    trimmed[i] = result[i];
                }
                return trimmed;
            }
        }
        return null;
    }

    /**
     * Linear scan of the intent ids; the boxed id is unboxed for the comparison.
     */
    private boolean isCallLogId(Long id) {
        boolean result = false;
        for (int i = 0; i < callLogIds.length; i++) {
            if (callLogIds[i] == id) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Finds the login that routes associate with any of the contact's phones and lists voicemails
     * filtered by that owner. The initial empty list is replaced by the filtered result.
     */
    private void loadVoicemail() {
        if (contact != null) {
            Logger.debug("ContactInfoActivity: loading Voicemail");
            final ContactRoutes routes = VippieApplication.getSipManager().getContactRoutes();
            String logout = routes.findLogin(this.contact.getPhones());
            ArrayList voicemails = new ArrayList();
            voicemails = VoicemailList.filterByOwner(logout);
            VoicemailListAdapter adapter = new VoicemailListAdapter(this, R.layout.voicemail_list_row, voicemails, new ContactInfoVoicemailListener(this));
            voicemailList.setAdapter(adapter);
        }
        updateVoicemailSection();
    }

    /**
     * setupNumbersFlow creates numbersAdapter before anything reads it, and initCallLogManager
     * must set callLogManager before onResume calls loadCallLog. refreshAll and loadAvatar use the
     * flow's current page.
     */
    private void refreshContent() {
        if (contact != null) {
            titleLabel.setText(contact.getDisplayName());
            showCallLogHeader(showCallLog);
            setupNumbersFlow(this.showCallLog);
            loadAvatar();
            refreshAll();
            initCallLogManager(showCallLog);
            setupFlowListener();
            updateFavoriteButton(favoriteButton);
        }
    }

    /**
     * The store is always fetched, but this screen listens only when the call log is shown, which
     * matches the removal in onPause.
     */
    private void initCallLogManager(boolean visible) {
        callLogManager = VippieApplication.getCallsLog();
        if (visible) {
            callLogManager.addListener(this);
        }
    }

    /**
     * The header shows only when the call log is on and both login and display name are known. A
     * login starting with "int" binds the two-button set, and any other login binds the
     * three-button set.
     */
    private void showCallLogHeader(boolean visible) {
        if (visible && callLogLogin != null && callLogDisplayName != null) {
            actionsRow.setVisibility(View.VISIBLE);
            if (!callLogLogin.startsWith("int")) {
                bindFreeCallButtons(
                        (ImageButton) findViewById(R.id.freesms),
                        (ImageButton) findViewById(R.id.freecall),
                        (ImageButton) findViewById(R.id.freevid),
                        callLogLogin, callLogDisplayName);
            } else {
                bindIntCallButtons(
                        (ImageButton) findViewById(R.id.int_sms),
                        (ImageButton) findViewById(R.id.int_call),
                        callLogLogin, callLogDisplayName);
            }
        } else {
            actionsRow.setVisibility(View.GONE);
        }
    }

    /**
     * Needs both login and display name to be non-empty; otherwise the buttons keep their layout
     * state and get no listeners.
     */
    private void bindFreeCallButtons(ImageButton buttonSMS,
                                     ImageButton buttonCall, ImageButton buttonVideo, String login, String displayName) {
        if (!StringUtils.isEmpty(login) && !StringUtils.isEmpty(displayName)) {
            buttonSMS.setOnClickListener(new ContactInfoUriCallListener(this, login, displayName));
            buttonSMS.setVisibility(View.VISIBLE);
            buttonCall.setOnClickListener(new ContactInfoAudioCallListener(this, login, displayName));
            buttonCall.setVisibility(View.VISIBLE);
            buttonVideo.setOnClickListener(new ContactInfoVideoCallListener(this, login, displayName));
            buttonVideo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the login has to be non-empty here; the display name is passed on as given.
     */
    private void bindIntCallButtons(ImageButton buttonSMS, ImageButton buttonCall, String login, String displayName) {
        if (!StringUtils.isEmpty(login)) {
            buttonSMS.setOnClickListener(new ContactInfoUriDialListener(this, login, displayName));
            buttonSMS.setVisibility(View.VISIBLE);
            buttonCall.setOnClickListener(new ContactInfoUriDirectListener(this, login, displayName));
            buttonCall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter is true when the call log is shown, which hides the flow and its indicator.
     * The adapter is created either way, because onRateInfo and onPause use it.
     */
    private void setupNumbersFlow(boolean gone) {
        numbersAdapter = new ContactInfoAdapter(this, contact.getPhones());
        if (!gone) {
            Logger.error("ContactInfoActivity: contact has "
                    + this.contact.getPhones().size());
            numbersFlow.setAdapter(numbersAdapter);
            numbersFlow.setFlowIndicator(flowIndicator);
        } else {
            numbersFlow.setVisibility(View.GONE);
            flowIndicator.setVisibility(View.GONE);
        }
    }

    final void refreshAll() {
        updateInviteSection();
        refreshSipPresence();
        refreshPresence();
    }

    @Override
    public void onSipEvent(String login) {

    }

    /**
     * Reloads only when the updated login matches the login routes give for the selected phone.
     */
    final void onAvatarUpdated(String login) {
        ContactRoutes routes = ContactRoutes.getInstance(context);
        com.voipswitch.contacts.ContactEntry ce = getCurrentPhone();

        if (ce != null) {
            final String clogin = routes.getLogin(ce.getPhoneNumber().getValue());
            if (login.equals(clogin)) {
                Logger.debug("ContactInfoActivity: new avatar is matching, loading for login: " + login);
                loadAvatar();
            }
        }
    }

    /**
     * The cache returns a bitmap now and keeps avatarLoadListener for a later result. Applying it
     * is posted to the handler rather than done inline.
     */
    final void loadAvatar() {
        com.voipswitch.contacts.ContactEntry ce = getCurrentPhone();
        if (ce != null) {
            Logger.verbose("ContactInfoActivity load avatar for phone: " + ce.getPhoneNumber());
            Bitmap bitmap = VippieApplication.getContactsCache().loadAvatar(ce, avatarLoadListener);
            handler.post(new ContactInfoAvatarUpdater(this, bitmap));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * An empty rate string is ignored; otherwise the rate is added to the numbers adapter and a
     * view refresh is posted.
     */
    @Override
    public void onRateInfo(RateInfo info) {
        Logger.debug("ContactInfoActivity: rate onChechrate");
        if (!"".equals(info.rate)) {
            numbersAdapter.addRate(info);
            postRateUpdate();
        }
    }

    /**
     * The arguments are not used: presence is recomputed for the selected number, and then
     * messages 6 and 7 are queued.
     */
    @Override
    public void onSipStatusChanged(SipUri sUri, int status, String statText) {
        refreshSipPresence();
        requestPresenceRefresh();
        requestStatusRefresh();
    }

    @Override
    public void onSipStateChanged() {


    }

    @Override
    public void onSipPresenceUpdate(SipUri uri, String statText) {

    }

    @Override
    public void onReady() {


    }

    private void postRateUpdate() {
        if (handler != null) {
            handler.post(new ContactInfoAdapterRefresher(this));
        }
    }

    /**
     * Call-log changes are handled on the handler by posting ContactInfoCallLogUpdater.
     */
    @Override
    public void onRefresh() {
        handler.post(new ContactInfoCallLogUpdater(this));
    }

    /**
     * Both adapters must already exist, which happens only after loadCallLog has run with a
     * contact.
     */
    final void refreshAdapters() {
        incomingAdapter.notifyDataSetChanged();
        outgoingAdapter.notifyDataSetChanged();
    }

    /**
     * Each adapter reloads its data before the views are told it changed.
     */
    final void refreshCallLogAdapters() {
        ((CallLogBaseAdapter) incomingAdapter).reload();
        ((CallLogBaseAdapter) outgoingAdapter).reload();
        refreshAdapters();
    }

    final View.OnClickListener createAvatarClickListener() {
        return new ContactInfoAvatarToggleListener(this);
    }

    /**
     * Registered once in onCreate. onPause removes it, and onDestroy removes it again.
     */
    private void registerListener() {
        balanceListener = new ContactInfoAvatarDownloadListener(this);
        VippieApplication.getSipManager().getAvatarManager().addListener(balanceListener);
    }

    private void unregisterListener() {
        VippieApplication.getSipManager().getAvatarManager().removeListener(balanceListener);
    }

    /**
     * While the numbers flow is hidden, back reveals it again unless finishOnBack is set; with the
     * flow showing, back closes the screen.
     */
    final void handleBack() {
        if (flowHidden) {
            if (finishOnBack) {
                finish();
            } else {
                showFlow();
            }
        } else {
            finish();
        }
    }

    protected void setTitleBackgroundColor(int color) {
        titleLabel.setBackgroundColor(color);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Lets the numbers flow see every touch event
        numbersFlow.onInterceptTouchEvent(ev);
        // The flow only observes the event here; normal dispatch to the views continues unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
