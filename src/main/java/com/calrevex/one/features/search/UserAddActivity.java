/*
 * Drives the add-contact search screen. It binds the layout, wires the text, button and list
 * listeners, and creates a UserSearchController that reports to a SearchResultsHandler.
 * UserAddStateHandler decides which sections are visible. The found-user flow binds the call,
 * video and SMS buttons to the found number through setupVippieActions, bindIntCallActions and
 * bindIntSmsActions. Adding a contact builds a ContactEntry, hands it to a ContactAddHandler and
 * starts a pick flow, whose result comes back through onActivityResult under PICK_CONTACT_TO_LINK.
 */
package com.calrevex.one.features.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.contacts.ContactEntry;
import com.calrevex.one.contacts.phonebook.ContactAddHandler;
import com.calrevex.one.contacts.phonebook.ContactAddHandlerFactory;
import com.calrevex.one.util.StringUtils;

/**
 * This class represents the screen that is used to search for new users who can be added as contacts.
 * Search is implemented by querying a server for the given number, email address or username.
 */
public class UserAddActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to route a picked contact back to contactAction.
     */
    private static final int PICK_CONTACT_TO_LINK = 1;

    Context context;
    EditText searchText;
    ImageView searchTextClear;
    private ListView resultsList;
    ImageButton searchButton;
    TextView searchMsg;
    LinearLayout listSection;
    ScrollView foundSection;
    LinearLayout inviteSection;
    LinearLayout ratesSection;
    LinearLayout foundUserInfo;
    SearchListAdapter resultsAdapter;
    LinearLayout paidActions;
    LinearLayout freeActions;
    RelativeLayout addSection;
    private TextView addEmptyText;

    UserSearchController searchController;
    SearchResultListener searchListener;

    /**
     * Last user shown as found; onSearchStarted clears it.
     */
    FoundUser foundUser;
    EditText firstNameField;
    EditText lastNameField;
    ImageView foundFlag;
    private Button createButton;
    private Button inviteButton;
    String searchValue;
    /**
     * Created with the activity before onCreate, but its views are usable only after bindViews,
     * which is why init runs last in onCreate.
     */
    UserAddStateHandler stateHandler = new UserAddStateHandler(this);
    TextView foundCountry;
    TextView providerName;
    TextView ratesText;
    ImageView providerFlag;
    ImageView userAvatar;
    TextView userInfoText;
    /**
     * postState and RateCallback post their runnables here, so their view changes run on this
     * handler's thread.
     */
    Handler uiHandler = new UserAddHandler(this);
    private ImageButton freeCallButton;
    private ImageButton freeVideoButton;
    private ImageButton freeSmsButton;
    private LinearLayout freeCallRow;
    private LinearLayout freeSmsRow;
    private LinearLayout countryRow;
    private ImageButton intCallButton;
    private LinearLayout intCallRow;

    private ImageButton intSmsButton;
    private LinearLayout intSmsRow;
    /**
     * Set by addContact or addContactByNumber and read in onActivityResult; it stays null until
     * one of them has run.
     */
    private ContactAddHandler contactAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.add_activity);
        bindViews();
        initAdapters();
        setupButtonListeners();
        setupEditorListener();
        setupSearchField();
        stateHandler.init();

    }

    private void setupSearchField() {
        // INVISIBLE hides the clear icon while keeping its layout space, so the field does not
        // shift when it appears.
        searchTextClear.setVisibility(View.INVISIBLE);
        searchTextClear.setOnClickListener(new ClearTextClickListener(this));
        searchText.addTextChangedListener(new SearchTextWatcher(this));

    }

    private void setupEditorListener() {
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    private void setupButtonListeners() {
        searchButton.setOnClickListener(new SearchClickListener(this));
        inviteButton.setOnClickListener(new InviteClickListener(this));
        createButton.setOnClickListener(new AddContactClickListener(this));
        resultsList.setOnItemClickListener(new ResultItemClickListener(this));
    }

    /**
     * Builds a contact from the given names and values and lets the ContactAddHandler show its add
     * options; if the user picks a contact, onActivityResult forwards the result to this same
     * handler.
     */
    final void addContact(String firstName, String lastName, String number, String extraValue) {
        contactAction = ContactAddHandlerFactory.create(buildContact(firstName, lastName, number, extraValue));
        contactAction.showAddOptions(this, PICK_CONTACT_TO_LINK);
    }

    private ContactEntry buildContact(String firstName, String lastName, String number, String extraValue) {
        ContactEntry contact = new ContactEntry();
        contact.setDisplayName(joinName(firstName, lastName));
        // The number is stored with a leading "+", so "15550100" becomes "+15550100"; an empty
        // number adds no entry.
        if (!StringUtils.isEmpty(number)) {
            ContactEntry.applyValue(contact, "+" + number, 3);
        }
        // The extra value is stored under type 6, separate from the number's type 3.
        if (!StringUtils.isEmpty(extraValue)) {
            ContactEntry.applyValue(contact, extraValue, 6);
        }
        return contact;
    }

    /**
     * A new search forgets the last found user and shows the result list again.
     */
    final void onSearchStarted() {
        foundUser = null;
        stateHandler.setState(UserAddStateHandler.SEARCH_DEFAULT);
    }

    /**
     * Unlike addContact, the number is stored exactly as given, with no "+" and no display name.
     */
    void addContactByNumber(String number) {
        ContactEntry contact = new ContactEntry();
        if (!StringUtils.isEmpty(number)) {
            ContactEntry.applyValue(contact, number, 3);
        }
        contactAction = ContactAddHandlerFactory.create(contact);
        contactAction.showAddOptions(this, PICK_CONTACT_TO_LINK);
    }

    /**
     * ("Ann", "Lee") gives "Ann Lee"; an empty first name returns the last name alone, with no
     * leading space.
     */
    private String joinName(String firstName, String lastName) {
        String fullName = lastName;
        if (!StringUtils.isEmpty(firstName)) {
            fullName = firstName + " " + lastName;
        }
        return fullName;
    }

    /**
     * True when the joined name is non-empty: ("", "Lee") gives true and ("", "") gives false.
     */
    protected boolean hasName(String firstName, String lastName) {

        return !StringUtils.isEmpty(joinName(firstName, lastName));

    }

    private void initAdapters() {
        // The controller reports through this handler, so both must exist before any search
        // starts.
        searchListener = new SearchResultsHandler(this);
        searchController = new UserSearchController(searchListener);
    }

    private void bindViews() {

        // search
        searchText = (EditText)findViewById(R.id.search_text);
        searchTextClear = (ImageView)findViewById(R.id.search_text_clear);
        searchMsg = (TextView)findViewById(R.id.search_msg);
        ratesText = (TextView)findViewById(R.id.rates);
        providerName = (TextView)findViewById(R.id.provider_name);
        providerFlag = (ImageView)findViewById(R.id.provider_flag);
        resultsList = (ListView)findViewById(R.id.search_results_list);
        searchButton = (ImageButton)findViewById(R.id.search_btn);
        // invite
        inviteButton = (Button)findViewById(R.id.invite_btn);
        // The invite label and the search hint are format strings filled with the app name.
        inviteButton.setText(String.format(getString(R.string.add_invite), getString(R.string.app_name)));
        createButton = (Button)findViewById(R.id.create);
        // Needs context, so bindViews must run after onCreate has set it.
        resultsAdapter = new SearchListAdapter(context, 1);

        // The empty view is shown whenever the adapter has no rows.
        resultsList.setEmptyView(findViewById(R.id.search_empty_view));
        resultsList.setAdapter(resultsAdapter);

        // sections
        listSection = (LinearLayout)findViewById(R.id.list_section);
        foundSection = (ScrollView)findViewById(R.id.found_section2);
        inviteSection = (LinearLayout)findViewById(R.id.invite_section);
        ratesSection = (LinearLayout)findViewById(R.id.rates_section);

        // found user layout

        countryRow = (LinearLayout)findViewById(R.id.country_row);

        foundUserInfo = (LinearLayout)findViewById(R.id.found_user_info);
        firstNameField = (EditText)findViewById(R.id.first_name_val);
        lastNameField = (EditText)findViewById(R.id.last_name_val);
        foundCountry = (TextView)findViewById(R.id.found_country);
        foundFlag = (ImageView)findViewById(R.id.found_flag);
        userInfoText = (TextView)findViewById(R.id.user_info_tv);
        userAvatar = (ImageView)findViewById(R.id.user_avatar);

        // some text
        searchText.setHint(String.format(context.getString(R.string.add_hint), context.getString(R.string.app_name)));

        // vippie
        freeActions = (LinearLayout)findViewById(R.id.add_user_free_actions);

        paidActions = (LinearLayout)findViewById(R.id.add_user_paid_actions);
        freeCallButton = (ImageButton)findViewById(R.id.vippie_freecall);
        freeVideoButton = (ImageButton)findViewById(R.id.vippie_freevid);
        freeSmsButton = (ImageButton)findViewById(R.id.vippie_freesms);
        freeCallRow = (LinearLayout)findViewById(R.id.vippie_freecall_row);
        freeSmsRow = (LinearLayout)findViewById(R.id.vippie_freesms_row);

        // paid
        intCallButton = (ImageButton)findViewById(R.id.contact_int_call);
        intCallRow = (LinearLayout)findViewById(R.id.contact_int_call_row);
        intSmsButton = (ImageButton)findViewById(R.id.contact_int_sms);
        intSmsRow = (LinearLayout)findViewById(R.id.contact_int_sms_row);
        addSection = (RelativeLayout)findViewById(R.id.add_section);
        addEmptyText = (TextView)findViewById(R.id.add_empty_text);
        addEmptyText.setText(getString(R.string.add_find, getString(R.string.app_name)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On the found-user view, back returns to the no-match list layout through a posted state
        // change instead of closing the screen.
        if (stateHandler.getState() == UserAddStateHandler.FOUND_VIPPIE) {
            stateHandler.postState(UserAddStateHandler.NOT_FOUND_VIPPIE);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultUri) {
        super.onActivityResult(requestCode, resultCode, resultUri);
        // Only successful results are handled; a cancelled pick is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_CONTACT_TO_LINK:
                    // Skips the result when no add flow has set contactAction.
                    if (contactAction != null) {
                        contactAction.onContactPicked(this, resultCode, resultUri);
                    }
                    break;
            }
        }
    }

    /**
     * The same listener goes on each button and on its surrounding row, so tapping either one
     * starts the free call or SMS for the given number and name; video has only a button.
     */
    final void setupVippieActions(String number, String name) {
        View.OnClickListener callListener = makeFreeCallListener(number, name);
        freeCallButton.setOnClickListener(callListener);
        freeCallRow.setOnClickListener(callListener);

        freeVideoButton.setOnClickListener(new VideoCallClickListener(this, number, name));

        View.OnClickListener smsListener = makeFreeSmsListener(number, name);
        freeSmsButton.setOnClickListener(smsListener);
        freeSmsRow.setOnClickListener(smsListener);
    }

    private View.OnClickListener makeFreeSmsListener(String number, String name) {
        return new SmsClickListener(this, number, name);
    }

    private View.OnClickListener makeFreeCallListener(String number, String name) {
        return new CallClickListener(this, number, name);
    }

    /**
     * Binds the call button and its row to one InternationalUriCallClickListener for the given
     * contact.
     */
    final void bindIntCallActions(com.voipswitch.contacts.ContactEntry contact) {
        View.OnClickListener callListener = makeIntCallListener(contact);
        intCallButton.setOnClickListener(callListener);
        intCallRow.setOnClickListener(callListener);
    }

    /**
     * Binds the SMS button and its row to one InternationalCallClickListener for the given
     * contact.
     */
    final void bindIntSmsActions(com.voipswitch.contacts.ContactEntry contact) {
        View.OnClickListener smsListener = makeIntSmsListener(contact);
        intSmsButton.setOnClickListener(smsListener);
        intSmsRow.setOnClickListener(smsListener);
    }

    private View.OnClickListener makeIntSmsListener(com.voipswitch.contacts.ContactEntry contact) {
        return new InternationalCallClickListener(this, contact);
    }

    private View.OnClickListener makeIntCallListener(com.voipswitch.contacts.ContactEntry contact) {
        return new InternationalUriCallClickListener(this, contact);
    }
}
