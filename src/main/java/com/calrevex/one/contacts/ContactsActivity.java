/*
 * Lists contacts and lets the user browse them, pick numbers or forward a share, depending on the
 * pick mode and filter read from the launching intent. onCreate finds the views, applies the
 * filters and registers this screen with the app context, the SIP event manager and the contact
 * routes; onDestroy undoes those registrations. Contacts load on a low-priority
 * ContactsLoaderThread that feeds a SIP loader and an XMPP loader sharing one item pool, and
 * results come back through the handler. Contact changes, SIP events and avatar updates all lead
 * to scheduleReload, which debounces reloads through a delayed handler message and defers them
 * while the screen is not ready. Results from child screens are dispatched by request code in
 * onActivityResult.
 */
package com.calrevex.one.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.avatar.AvatarListener;
import com.calrevex.one.features.search.UserAddActivity;
import com.calrevex.one.messages.BaseMessageActivity;
import com.calrevex.one.messages.MessagesActivity;
import com.calrevex.one.service.xmpp.XmppContact;
import com.calrevex.one.service.xmpp.XmppException;
import com.calrevex.one.service.xmpp.XmppStateListener;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.sip.SipStateListener;
import com.calrevex.one.ui.ViewUtils;
import com.calrevex.one.util.ShareActionHelper;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.contacts.AppContext;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.contacts.ContactsChangeListener;
import com.voipswitch.sip.SipEventListener;
import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

import java.util.List;

public class ContactsActivity extends BaseActivity implements AvatarListener,
		XmppStateListener, SipStateListener, ContactsChangeListener {

	private static final int[] TAB_BUTTON_IDS = new int[] { R.id.btn_vippie,
			R.id.btn_all };

	/**
	 * Marks a launch intent for multi-choice picking by setting a boolean extra to true.
	 */
	public static void setMultiChoicePicker(Intent intent) {
		intent.putExtra("intent_extra_multi_choice_picker", true);
	}
	
    /** Intent extra for filtering. */
    public static final String INTENT_FILTER = "filter";

    /** Show all.*/
    public static final int FILTER_ALL = 0;

    /** Show only vippie. */
    public static final int FILTER_VIPPIE = 1;
    
    /**
     * Hides the bottom filter bar without setting any list filter; see applyFilterVisibility.
     */
    public static final int FILTER_SIP_ONLY = 2;
    
    /** Show only fave. */
    public static final int FILTER_FAVORITES_ONLY = 3;
    
    /**
     * Read from the intent at the start of onCreate, because applyFilterVisibility at the end of
     * onCreate depends on it.
     */
    private int filterMode = FILTER_ALL;
	    
    
    /**
     * Callers set one of the FILTER_* values on the intent before starting this screen.
     */
    public static void setFilter(Intent intent, int filter) {
    	intent.putExtra(INTENT_FILTER, filter);
    }
    
    private void readFilter(Intent intent) {
    	filterMode = intent.getIntExtra(INTENT_FILTER, ContactsActivity.FILTER_ALL);
    }
    
    
	/**
	 * Message 4 is the debounced reload and message 3 reports changed contacts; both are sent to
	 * this handler.
	 */
	private Handler handler = new ContactsHandler(this);

	private PopupWindow addOptionsPopup;

	/**
	 * Replaced in onCreate by the mode decoded from the launching intent.
	 */
	protected ContactPickType mode = ContactPickType.NORMAL;

	private ContactsAdapterCallbacks adapterListener = new ContactsAdapterCallbacks(
			this);

	private XmppContactsCallbacks searchListener = new XmppContactsCallbacks(this);

	/**
	 * Item pool shared by both contact loaders.
	 */
	final ContactItemPool dataModel = new ContactItemPool();

	/**
	 * Both loaders are handed to every ContactsLoaderThread. The array is cleared in onDestroy
	 * after the loader has been stopped.
	 */
	private ContactsPickedListener[] observers = {
			new SipContactsLoader(adapterListener, dataModel),
			new XmppContactsLoader(searchListener, dataModel) };

	AvatarLoadCallback sourceLoader = new AvatarLoadCallback(this);

	private SipEventListener sipListener = new PresenceListener(this);

	/**
	 * XMPP contact remembered by pickPhonebookContact, so editContactUri can attach its address
	 * when the picker returns with request code 1.
	 */
	private XmppContact pendingContact;

	protected ContactsList contactsList;

	/**
	 * Raw value from the intent; numberTypesFilter holds the copy used for loading and for number
	 * labels.
	 */
	private int contactNumberTypesFilter;

	private TextView titleView;
	ImageView clearSearchButton;
	EditText searchField;
	private SearchTextWatcher textWatcher = new SearchTextWatcher(this);

	private RelativeLayout bottomBar;

	private RelativeLayout titleBar;

	private ImageButton addButton;

	/**
	 * Gates scheduleReload. While it is false, reload requests are only recorded in reloadPending,
	 * and setReady(true) replays them.
	 */
	private boolean ready;

	/**
	 * The current loader thread. startLoader replaces it on each reload, and the synchronized
	 * start and stop methods guard it.
	 */
	private ContactsLoaderThread loader;

	private boolean reloadPending;

	/**
	 * Makes only the first onResume start a full load with the loading message; later resumes rely
	 * on change notifications.
	 */
	private boolean loaded;

	private ContactsScrollListener scrollListener = new ContactsScrollListener(
			this);

	int numberTypesFilter;

	private boolean vippieFilterPending;
	
	/**
	 * Written by both setVippieFilter and setFavoriteFilter, and read by reapplyVippieFilter.
	 */
	private boolean vippieFilter;
	
	private ImageButton vippieFilterButton;

	private ImageButton allFilterButton;
	
	private ImageButton favoritesButton;

	ContactItem[] contacts;

	/**
	 * Null means no search has been typed; the filter setters then pass an empty string to the
	 * list instead.
	 */
	String searchText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readFilter(getIntent());
		// The content view must be set before any findViewById below; subclasses choose it through
		// getLayoutId.
		initContentView();
		// Keeps the soft keyboard hidden on entry even though the screen has a search field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mode = ContactPickType.fromIntent(getIntent());
		Logger.debug(String.format("Contact activity mode: %s", mode.name()));
		searchField = (EditText) findViewById(R.id.contacts_search);
		clearSearchButton = (ImageView) findViewById(R.id.contacts_search_clear);
		contactsList = (ContactsList) findViewById(R.id.contacts_list);
		contactsList.setOnScrollListener(scrollListener);
		// A long press on a row opens the context menu built in onCreateContextMenu.
		registerForContextMenu(contactsList.getList());
		ready = true;
		searchField.addTextChangedListener(textWatcher);

		AppContext application = VippieApplication.getAppContext();
		// Registers for contact change notifications, which arrive in onContactsChanged.
		application.addObserver(this);
		VippieApplication.getServiceManager().getEventManager()
				.addListener(sipListener);
		// The explicit cast registers this screen as a SipStateListener; onDestroy removes it with
		// the same cast.
		VippieApplication.getServiceManager().getContactRoutes().addListener((SipStateListener)this);
		// Must run after contactsList is found, because it pushes the filter into the list.
		readNumberTypesFilter(getIntent());
		vippieFilterButton = (ImageButton) findViewById(R.id.contacts_filter_vippie);
		allFilterButton = (ImageButton) findViewById(R.id.contacts_filter_all);
		favoritesButton = (ImageButton) findViewById(R.id.contacts_filter_favorites);
		addButton = (ImageButton) findViewById(R.id.contacts_add);
		bottomBar = (RelativeLayout) findViewById(R.id.contacts_bottom);
		titleBar = (RelativeLayout) findViewById(R.id.contacts_activity_title);
		titleView = (TextView) findViewById(R.id.activity_title);
		setupTitle();
		updateAddButton();
		setupFilterButtons();
		// The screen starts with the All tab selected. applyFilterVisibility may then set the
		// vippie or favorite filter without changing which tab is selected.
		selectFilterTab(R.id.contacts_filter_all);
		applyFilterVisibility();
		setupClearButton();
	}
	
    private void setupClearButton() {
		// The clear button starts hidden.
		clearSearchButton.setVisibility(View.INVISIBLE);
		clearSearchButton.setOnClickListener(new ClearSearchListener(this));
	}

	/**
	 * The title bar is shown only in the two number-picking modes; in other modes it keeps the
	 * state the layout gives it.
	 */
	protected void setupTitle() {
		if (mode == ContactPickType.PICK_PHONE_NUMBER
				|| mode == ContactPickType.PICK_MULTIPLE_VIPPIE_NUMBER) {
			titleBar.setVisibility(View.VISIBLE);
			if (mode == ContactPickType.PICK_PHONE_NUMBER) {
				titleView.setText(R.string.contacts_title);
			} else {
				titleView.setText(R.string.contacts_invite_title);
			}
		}
	}

	/**
	 * The add button is hidden in every pick mode and shown otherwise.
	 */
	private void updateAddButton() {
		if (addButton != null) {
			if (!isPickMode()) {
				addButton.setVisibility(View.VISIBLE);
			} else {
				addButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * FILTER_VIPPIE sets the vippie filter and then falls through to hide the bar. FILTER_SIP_ONLY
	 * only hides it. Favorites sets its filter and hides the bar. FILTER_ALL or any unknown value
	 * shows the bar.
	 */
	private void applyFilterVisibility() {
		switch (filterMode) {
		case FILTER_VIPPIE:
			setVippieFilter(true);
			// fall through to also hide button bar
		case FILTER_SIP_ONLY:
			bottomBar.setVisibility(View.GONE);
			break;
			
		case FILTER_FAVORITES_ONLY:			
			setFavoriteFilter(true);
			bottomBar.setVisibility(View.GONE);
			break;
			
		default:
			bottomBar.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void initContentView() {
		setContentView(getLayoutId());
	}

	/**
	 * Subclasses can override this; the layout they return must contain every view id that
	 * onCreate looks up.
	 */
	protected int getLayoutId() {
		return R.layout.contacts;
	}

	private void dismissPopup() {
		addOptionsPopup.dismiss();
	}

	/**
	 * Builds a new popup on each call. Its left edge is the right edge of the window's visible
	 * area minus popupWidth, and its top is the add button's top minus 60 dp. For example, at a
	 * density of 3, 60 dp is 180 px, so a button whose top is at 1700 px puts the popup's top at
	 * 1520 px.
	 */
	protected void showAddOptions(Context ctx, ImageButton addButton) {
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popUpView = inflater.inflate(
				R.layout.contact_add_options_popup, null);

		addOptionsPopup = new PopupWindow(popUpView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bindPopupButtons(ctx, addOptionsPopup, popUpView);
		configurePopup(addOptionsPopup);
		addOptionsPopup.setTouchInterceptor(new KeyboardDismissTouchListener(
				this));

		Rect rect = new Rect();
		Window window = this.getWindow();
		View wDecor = window.getDecorView();
		wDecor.getGlobalVisibleRect(rect);
		int height = ViewUtils.dpToPx(ctx, 60);

		// applying offsets
		Rect btnPos = ViewUtils.getScreenRect(addButton);
		int popupWidth = ViewUtils.dpToPx(ctx, popUpView.getWidth());

		// Showing a popup on a finishing activity is skipped.
		if (!isFinishing() && addOptionsPopup != null) {
		addOptionsPopup.showAtLocation(getWindow().getDecorView(),
				Gravity.NO_GRAVITY, rect.right - popupWidth,
				btnPos.top - height);
		}

	}

	/**
	 * Being focusable and outside-touchable lets a tap outside the popup close it. The background
	 * drawable is part of what makes that outside-touch handling work.
	 */
	private void configurePopup(PopupWindow addOptionsPopup) {
		addOptionsPopup.setFocusable(true);
		addOptionsPopup.setTouchable(true);
		addOptionsPopup.setAnimationStyle(R.style.attachments_animation);
		addOptionsPopup.setBackgroundDrawable(new BitmapDrawable());
		addOptionsPopup.setOutsideTouchable(true);
	}

	private void bindPopupButtons(final Context ctx, PopupWindow addOptionsPopup, View popUpView) {
		final ImageView addToPhonebook = (ImageView) popUpView.findViewById(R.id.contacts_activity_add_to_navite_phonebook);
		final ImageView showUserAdd = (ImageView) popUpView.findViewById(R.id.contacts_activity_show_user_add_activity);

		addToPhonebook.setOnClickListener(new ContactsRefreshListener(this));
		showUserAdd.setOnClickListener(new ContactsResetListener(this));
	}

	void openUserAdd() {
		Intent intent = new Intent(this, UserAddActivity.class);
		startActivity(intent);
	}

	/**
	 * When the extra is missing, Integer.MAX_VALUE is used and passed on unchanged to the list,
	 * the loader and the label helper.
	 */
	private void readNumberTypesFilter(Intent intent) {
		contactNumberTypesFilter = intent
				.getIntExtra(
						"contact_number_types_filter",
						Integer.MAX_VALUE);
		setNumberTypesFilter(contactNumberTypesFilter);
	}

	/**
	 * Setting ready back to true replays one deferred reload, if any was requested meanwhile.
	 */
	synchronized void setReady(boolean ready) {
		this.ready = ready;
		if (ready && reloadPending) {
			scheduleReload(false);
		}
	}

	/**
	 * Debounces reloads. Each call removes a pending message 4 and posts a new one 300 ms out, so
	 * three calls 100 ms apart produce a single reload 300 ms after the last call. force bypasses
	 * the ready gate.
	 */
	synchronized void scheduleReload(boolean force) {
		if (force || ready) {
			reloadPending = false;
			handler.removeMessages(4);
			handler.sendEmptyMessageDelayed(4, 300);
		} else {
			reloadPending = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The avatar listener is held only while the screen is resumed, so avatar callbacks stop
		// while it is paused.
		VippieApplication.getServiceManager().getAvatarManager()
				.addListener(this);
		// The first resume triggers one load with the loading message shown.
		if (!loaded) {
			loaded = true;
			reloadContacts(true);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		VippieApplication.getServiceManager().getAvatarManager()
				.removeListener(this);
	}

	@Override
	protected void onDestroy() {
		// The loader is stopped before observers is cleared, so no new thread is created with the
		// cleared array.
		unregisterForContextMenu(contactsList.getList());
		stopLoader();
		observers = null;
		searchField.removeTextChangedListener(textWatcher);
		searchField = null;
		contactsList.setOnScrollListener(null);
		scrollListener = null;
		adapterListener = null;
		searchListener = null;
		VippieApplication.getServiceManager().getEventManager()
				.removeListener(sipListener);
		VippieApplication.getServiceManager().getContactRoutes().removeListener((SipStateListener)this);
		// Cancels outstanding avatar loads before the reference is dropped.
		sourceLoader.cancel();
		sourceLoader = null;
		// Matches addObserver in onCreate; the avatar listener was already removed in onPause.
		VippieApplication.getAppContext().removeObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Canceled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Returns from the contact insert screen started by openSystemContactPicker; contact
			// routes restart only when an account exists.
			case 0:
				AppContext ctx = VippieApplication.getAppContext();
				if (ctx.getAccount() != null) {
					VippieApplication.getServiceManager().getContactRoutes().start();
				}
				break;

			// Returns from the phonebook picker started by pickPhonebookContact; editContactUri
			// then relies on pendingContact.
			case 1:
				if (resultCode == RESULT_OK) {
					android.net.Uri uri = data.getData();
					editContactUri(uri);
				}
				break;

			// Requests 101 and 102 come from openXmppAdd and openXmppEdit; each returns the
			// contact as a parcelable under "contact".
			case 101:
				XmppContact xmppContact = (XmppContact) data
						.getParcelableExtra("contact");
				Logger.info(String.format("XMPP adding contact: %s", xmppContact));
				addXmppContact(xmppContact);
				break;

			case 102:
				xmppContact = (XmppContact) data
						.getParcelableExtra("contact");
				Logger.info(String.format("XMPP edited contact: %s", xmppContact));
				editXmppContact(xmppContact);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * XmppException error code 7 shows the not-registered toast; any other XmppException shows the
	 * add-error toast; other exceptions are only logged.
	 */
	private void addXmppContact(XmppContact xmppContact) {
		try {
			VippieApplication.getXmppService().addContact(
					xmppContact);
		} catch (XmppException e) {
			Logger.info(e);
			if (e.getError().getCode() == 7) {
				showToast(R.string.xmpp_not_registered_error);
			} else {
				showToast(R.string.contact_add_error);
			}
		} catch (Exception ignore) {
			Logger.error(ignore);
		}
	}

	/**
	 * Handles errors the same way as addXmppContact, with the edit-error toast.
	 */
	private void editXmppContact(XmppContact xmppContact) {
		try {
			VippieApplication.getXmppService().updateContact(
					xmppContact);
		} catch (XmppException e) {
			Logger.info(e);
			if (e.getError().getCode() == 7) {
				showToast(R.string.xmpp_not_registered_error);
			} else {
				showToast(R.string.contact_edit_error);
			}
		} catch (Exception ignore) {
			Logger.error(ignore);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Item id 0 opens the system contact insert screen, id 1 opens XMPP contact add, and other ids
	 * go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case 0:
			openSystemContactPicker();
			break;

		case 1:
			openXmppAdd();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	void showAddOptionsForButton() {
		showAddOptions(getApplicationContext(), addButton);
	}

	private void setNumberTypesFilter(int contactNumberTypesFilter) {
		this.numberTypesFilter = contactNumberTypesFilter;
		contactsList.setNumberTypesFilter(contactNumberTypesFilter);
	}

	/**
	 * A missing or non-adapter menuInfo yields no menu. Otherwise the row's data details fill the
	 * menu, and any failure is only logged.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		hideKeyboard();
		try {
			AdapterView.AdapterContextMenuInfo info = null;
			try {
				info = (AdapterView.AdapterContextMenuInfo) menuInfo;
				if (info == null) {
					return;
				}
			} catch (ClassCastException e) {
				Logger.error(e);
				return;
			}

			ContactItem item = (ContactItem) contactsList.getListAdapter().getItem(info.position);
			item.getDataDetails().populateContextMenu(item, menu, v, menuInfo);

		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Items without adapter menu info, such as options menu items, go to the superclass. Context
	 * items are handed to the row's data details along with featureId.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		boolean result;
		if (info == null) {
			
			result = super.onMenuItemSelected(featureId, item);
		} else {
			ContactItem contact = (ContactItem) contactsList.getListAdapter().getItem(info.position);
			result = contact.getDataDetails().onContextMenuItem(contact, featureId, item);
		}
		return result;
	}

	/**
	 * The call key is always swallowed. Back in browse mode returns false without calling the
	 * superclass. In the transfer or pick modes, back finishes the screen and the event still
	 * reaches the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_CALL:
			handled = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			if (!isTransferPicker() && !isPickMode()) {
				handled = false;
				break;
			}
			finish();
			// fall through
		default:
			handled = super.onKeyDown(keyCode, msg);
			break;
		}
		return handled;
	}

	/**
	 * Back is never handled on key up, so the superclass's key-up back handling is skipped.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		boolean handled = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			handled = false;
			break;

		default:
			handled = super.onKeyUp(keyCode, msg);
			break;
		}
		return handled;
	}

	/**
	 * Posts message 3 instead of acting directly, so the work runs on the handler's looper.
	 */
	@Override
	public void onContactsChanged() {
		handler.sendEmptyMessage(3);
	}

	public static void applyMode(final ContactPickType mode, Intent intent) {
		mode.applyTo(intent);
	}

	public boolean isTransferPicker() {
		return mode == ContactPickType.PICK_PHONE_NUMBER_FOR_TRANSFER;
	}

	/**
	 * Four modes count as picking; NORMAL and any other mode do not.
	 */
	public boolean isPickMode() {
		return mode == ContactPickType.PICK_PHONE_NUMBER_FOR_TRANSFER
				|| mode == ContactPickType.PICK_MULTIPLE_VIPPIE_NUMBER
				||mode == ContactPickType.PICK_PHONE_NUMBER_FOR_ADD
				|| mode == ContactPickType.PICK_PHONE_NUMBER;
	}

	void startSipCall(Contact item) {
		VippieApplication.startContactAction(this, item, 1);
	}

	void startSipChat(Contact item) {
		VippieApplication.startContactAction(this, item, 2);
	}

	void editPhonebookContact(Uri uri) {
		VippieApplication.startUriAction(this, uri, 2);
	}

	/**
	 * The dialog lists two items: index 0 creates a new phonebook contact and index 1 chooses an
	 * existing one. Both the index and the contact go to the listener.
	 */
	void showAddToPhonebookDialog(XmppContact contact) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.menu_add_to_phonebook);

		Resources res = getResources();
		String[] items = new String[2];
		items[0] = res.getString(R.string.menu_create_new_contact);
		items[1] = res.getString(R.string.menu_choose_existing_contact);

		builder.setItems(items, new XmppContactDialogListener(this, contact));
		builder.create().show();

	}

	/**
	 * Extra keys are mapped through the app context's getExtraKey. The name is added only when it
	 * is not blank, and the contact's URI address becomes the handle.
	 */
	void insertIntoPhonebook(XmppContact contact) {
		final String REAL_PROTOCOL = "intent_insert_im_protocol";
		final String REAL_HANDLE = "intent_insert_im_handle";
		final String USERNAME = "intent_insert_name";

		Intent intent = VippieApplication.getAppContext().createInsertIntent();
		String name = contact.getName();
		final AppContext ctx = VippieApplication.getAppContext();
		if (!StringUtils.isBlank(name)) {
			intent.putExtra(ctx.getExtraKey(USERNAME), name);
		}
		intent.putExtra(ctx.getExtraKey(REAL_PROTOCOL), 7);
		intent.putExtra(ctx.getExtraKey(REAL_HANDLE), contact.getUri().getAddress());
		startActivity(intent);
	}

	/**
	 * The picked contact comes back in onActivityResult under request code 1.
	 */
	void pickPhonebookContact(XmppContact contact) {
		pendingContact = contact;
		Intent intent = VippieApplication.getAppContext().createPickIntent();
		startActivityForResult(intent, 1);
	}

	/**
	 * Depends on pendingContact set by pickPhonebookContact; the picked contact's URI is opened
	 * for editing with the XMPP handle attached.
	 */
	private void editContactUri(android.net.Uri uri) {
		final String REAL_PROTOCOL = "intent_insert_im_protocol";
		final String REAL_HANDLE = "intent_insert_im_handle";
		Intent intent = new Intent(Intent.ACTION_EDIT, uri);

		final AppContext ctx = VippieApplication.getAppContext();
		intent.putExtra(ctx.getExtraKey(REAL_PROTOCOL), 7);
		intent.putExtra(ctx.getExtraKey(REAL_HANDLE), pendingContact.getUri().getAddress());
		startActivity(intent);
	}

	/**
	 * Labels are limited by numberTypesFilter. The helper that built them is passed to the
	 * listener together with this activity.
	 */
	void showInviteOptions(Context ctx, Contact destination) {
		PhoneLabelHelper helper = new PhoneLabelHelper();
		helper.loadLabels(ctx, destination, numberTypesFilter);
		VippieApplication.showNumberChooser(ctx, destination.getDisplayName(), helper.getLabels(), new PhoneNumberDialogListener(this, helper));
	}

	/**
	 * Hands the chosen URI back to the caller under the "uri" extra with RESULT_OK, then closes
	 * the picker.
	 */
	void returnPickedUri(Uri uri) {
		Logger.debug(String.format("Returning uri: %s", uri));
		Intent intent = new Intent();
		intent.putExtra("uri", uri);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * With empty set, the list shows the loading message first; either way a new loader thread
	 * starts.
	 */
	void reloadContacts(boolean empty) {
		if (empty) {
			contactsList.setMessage(R.string.msg_loading);
		}
		startLoader();
	}

	private synchronized void stopLoader() {
		if (loader != null) {
			loader.destroy();
			loader = null;
		}
	}

	/**
	 * Stops any previous thread first, so at most one loader runs at a time; minimum priority
	 * keeps loading from competing with the UI.
	 */
	private synchronized void startLoader() {
		stopLoader();
		loader = new ContactsLoaderThread(handler, numberTypesFilter, observers);
		loader.setPriority(Thread.MIN_PRIORITY);
		loader.start();
	}

	void openContactIntent(Contact contact) {
		AppContext application = VippieApplication.getAppContext();
		Intent intent = application.createViewIntent(contact);
		startActivity(intent);
	}

	/**
	 * When a share is being forwarded, the contact's SIP entries decide the path. Exactly one
	 * entry opens messages for its normalized number. Any other count shows a dialog listing the
	 * normalized numbers, so two entries give a two-row list and zero entries give an empty list.
	 * Without a share, contact info opens with the share extras and mode copied, and this screen
	 * stays open.
	 */
	protected void handleBack(Contact contact) {
		String shareIntent = getIntent().getStringExtra("extra_stream_forward");
		if (!StringUtils.isEmpty(shareIntent)) {
			 
			List<ContactEntry> myEntries = contact.getEntries();
			List<ContactEntry> sipNumbers =  VippieApplication.getServiceManager().getContactRoutes()
					.filterSipEntries(myEntries);
			
			if (sipNumbers.size() == 1) {
				ContactEntry entry = sipNumbers.get(0);
				String name = ContactRoutes.normalizeNumber(entry.getUri().getAddress());
				openMessages(name);
			} else {
				String[] realNumbers = new String[sipNumbers.size()];
				for (int i = 0; i < sipNumbers.size(); i++) {
					realNumbers[i] = ContactRoutes.normalizeNumber(sipNumbers.get(i)
							.getUri().getAddress());
				}
				AlertDialog.Builder alert = new AlertDialog.Builder(this);

				LayoutInflater inflater = this.getLayoutInflater();
		        View v = inflater.inflate(R.layout.contacts_alert_dialog, null);
		        alert.setView(v);
		        
				alert.setTitle(getString(R.string.contact_chose_number_dialog));

				ListView listView = (ListView) v.findViewById(R.id.contacts_alert_dialog_listView);

	            ArrayAdapter<String> dialogAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, realNumbers);
	            listView.setAdapter(dialogAdapter);
	            
	            listView.setOnItemClickListener(new ContactItemClickListener(ContactsActivity.this));
	            
	            alert.show();
			}

		} else {
			Intent intent = new Intent(this, ContactInfoActivity.class);
			intent.putExtra("EXTRA_CONTACT_ID", contact.getId());
			BaseMessageActivity.setAddressExtra(intent, contact.getDisplayName());
			ShareActionHelper.copyShareExtras(getIntent(), intent);
			mode.applyTo(intent);
			startActivity(intent);
		}
	}

	/**
	 * The address extra is the normalized name and the login extra is the number resolved by the
	 * contact routes. The mode is always set to share picking.
	 */
	void openMessages(String name) {
		Intent intent = new Intent(this, MessagesActivity.class);
		String realNumber = ContactRoutes.getInstance(this).resolveNumber(
				name);
		BaseMessageActivity.setAddressExtra(intent, name);
		BaseMessageActivity.setLoginExtra(intent, realNumber);
		applyMode(ContactPickType.PICK_PHONE_NUMBER_FOR_SHARE, intent);
    	ShareActionHelper.copyShareExtras(getIntent(), intent);
    	startActivity(intent);
    	
	}

	/**
	 * Copies the pick mode and finishes this screen, unlike openContactInfoNoFinish, which does
	 * neither.
	 */
	protected void openContactInfo(Contact contact) {
		Intent intent = new Intent(this, ContactInfoActivity.class);
		intent.putExtra("EXTRA_CONTACT_ID", contact.getId());
		mode.applyTo(intent);
		startActivity(intent);
		finish();
	}
	
    protected void openContactInfoNoFinish(Contact contact) {
        Intent intent = new Intent(this, ContactInfoActivity.class);
        intent.putExtra("EXTRA_CONTACT_ID", contact.getId());
        startActivity(intent);
    }

	/**
	 * Starts the system activity for adding a contact.
	 */
	final void openSystemContactPicker() {
		AppContext application = VippieApplication.getAppContext();
		Intent intent = application.createInsertIntent();

		// If no activity can handle the insert intent, the exception is turned into a short toast.
		try {
			startActivityForResult(intent, 0);
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.no_activity),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The request code goes both into the intent and to startActivityForResult; the result is
	 * handled as case 101 in onActivityResult.
	 */
	private void openXmppAdd() {
		Intent intent = new Intent(this, XmppContactActivity.class);
		XmppContactActivity.putRequestCode(intent,
				101);
		startActivityForResult(intent, 101);
	}

	void openXmppEdit(XmppContact contact) {
		Intent intent = new Intent(this, XmppContactActivity.class);
		XmppContactActivity.putRequestCode(intent,
				102);
		intent.putExtra("contact", contact);
		startActivityForResult(intent, 102);
	}

	/**
	 * The name is substituted into the confirmation text. Cancel has no listener, so it only
	 * closes the dialog.
	 */
	void confirmDelete(String name,
			android.content.DialogInterface.OnClickListener listener) {
		String question = getFormattedString(
				R.string.contact_delete_confirmation_dialog_content, name);
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.contact_delete_confirmation_dialog_title)
				.setMessage(question)
				.setPositiveButton(R.string.button_delete, listener)
				.setNegativeButton(R.string.button_cancel, null).show();
	}

	private String getFormattedString(int id, Object... args) {
		Resources res = getResources();
		String value = res.getString(id, args);
		return value;
	}

	void showToast(int id) {
		Toast.makeText(this, id, Toast.LENGTH_LONG).show();
	}

	private void setupFilterButtons() {
		addButton.setOnClickListener(new ContactsActionListener(this));
		vippieFilterButton.setOnClickListener(new VippieFilterListener(this));
		allFilterButton.setOnClickListener(new AllFilterListener(this));
		favoritesButton.setOnClickListener(new FavoritesFilterListener(this));
	}

	/**
	 * Exactly one of the three filter buttons ends up selected; unknown ids change nothing.
	 */
	void selectFilterTab(int id) {
		switch (id) {
		case R.id.contacts_filter_vippie:
			vippieFilterButton.setSelected(true);
			favoritesButton.setSelected(false);
			allFilterButton.setSelected(false);
			break;

		case R.id.contacts_filter_favorites:
			vippieFilterButton.setSelected(false);
			favoritesButton.setSelected(true);
			allFilterButton.setSelected(false);
			break;
			
		case R.id.contacts_filter_all:
			vippieFilterButton.setSelected(false);
			favoritesButton.setSelected(false);
			allFilterButton.setSelected(true);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Setting the filter again with the current search text, or an empty string, makes the list
	 * re-filter under the new vippie flag.
	 */
	void setVippieFilter(boolean state) {
		vippieFilter = state;
		contactsList.setVippieFilter(state);
		if (searchText != null) {
			contactsList.setFilter(searchText);
		} else {
			contactsList.setFilter("");
		}
	}

	/**
	 * Re-filters with the current search text, or an empty string, so the favorite flag takes
	 * effect immediately.
	 */
	void setFavoriteFilter(boolean filter) {
		vippieFilter = filter;
		contactsList.setFavoriteFilter(filter);
		if (searchText != null) {
			contactsList.setFilter(searchText);
		} else {
			contactsList.setFilter("");
		}	
	}
	
	
	/**
	 * Pushes the vippie filter to the list again only when it is on; an off state is not re-sent.
	 */
	final void reapplyVippieFilter() {
		if (vippieFilter) {
			contactsList.setVippieFilter(vippieFilter);
		}
	}

	final void reapplyPendingVippieFilter() {
		if (vippieFilterPending) {
			contactsList.setVippieFilter(vippieFilterPending);
		}
	}

	/**
	 * A non-empty SIP name requests that contact's avatar and posts a ContactsReloadTask after 300
	 * ms. Every event also forces a debounced reload, even when the screen is not ready.
	 */
	@Override
	public void onSipEvent(String sipName) {
		if (!sipName.equals("")) {
			VippieApplication.getServiceManager()
					.getAvatarManager().requestAvatar(sipName);
			handler.postDelayed(new ContactsReloadTask(this), 300);
		}
		scheduleReload(true);
	}

	public void refreshList() {
		contactsList.resetAdapter();
	}

	/**
	 * Flips the contact's favorite flag in the phone book; the contacts cache follows only when a
	 * row changed.
	 */
	final void toggleFavorite(Contact contact) {
		// The in-memory flag is flipped first, and that new value is what gets written; it stays
		// flipped even when no row is updated.
		contact.setFavorite(!contact.isFavorite());
		if (ContactsRepository.getInstance().updateFavorite(contact, contact.isFavorite()) > 0) {
			VippieApplication.getContactsCache().update(contact);
		}
	}

	@Override
	public void onReady() {
	}


	@Override
	public void onAvatarChanged() {
	}

	/**
	 * Failed and downloaded avatars both request a non-forced reload, which is deferred while the
	 * screen is not ready.
	 */
	@Override
	public void onAvatarFailed(String uri) {
		Logger.info("ContactsActivity: new avatar thumbnail notification");
		scheduleReload(false);
	}

	@Override
	public void onAvatarDownloaded(String uri) {
		Logger.info("ContactsActivity: new avatar thumbnail notification");
		scheduleReload(false);
	}
	
}
