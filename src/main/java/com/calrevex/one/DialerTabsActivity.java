/*
 * Hosts the main screen as five tabs (contacts, message threads, dialpad, call log and More) and
 * drives it from launch intents. onCreate initializes the application, builds the tabs and their
 * click listeners, then either starts a background update check or triggers SIP registration, and
 * hands share and native intents on. onResume picks the tab from the current intent. The More tab
 * shows no content of its own: its click opens a popup menu built by showMoreMenu, whose status
 * and avatar listeners are released again in onPause, and moreMenuPopup with popupShowing is
 * shared by the popup, tab changes and the back key.
 */
package com.calrevex.one;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calrevex.one.callslog.CallsLogActivity;
import com.calrevex.one.contacts.ContactPickType;
import com.calrevex.one.contacts.ContactsActivity;
import com.calrevex.one.contacts.ContactsActivityPopup;
import com.calrevex.one.dialer.DialerActivity;
import com.calrevex.one.features.avatar.AvatarListener;
import com.calrevex.one.features.avatar.AvatarLoader;
import com.calrevex.one.features.balance.RefreshEvent;
import com.calrevex.one.features.profile.MyProfileActivity;
import com.calrevex.one.features.profile.ProfileApi;
import com.calrevex.one.dialer.AccountStatusIndicator;
import com.calrevex.one.messages.MsgThreadsActivity;
import com.calrevex.one.network.FastPostHttp;
import com.calrevex.one.sip.SipCallsManager;
import com.calrevex.one.util.NativeActionInterceptor;
import com.calrevex.one.util.ShareActionHelper;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class DialerTabsActivity extends BaseTabActivity implements OnTabChangeListener { 

	/**
	 * Static so other classes can reach the tabs; each onCreate reassigns it, so it refers to the
	 * tab host of the most recently created instance.
	 */
	public static TabHost tabHost;
	/**
	 * Set to this in onCreate and used afterwards to read strings and drawables.
	 */
	Context activityContext;
	
	PopupWindow moreMenuPopup = null;
	ImageView avatarStatusIcon = null;
	
	/**
	 * Set true when the More popup is shown; onTabChanged and onBackPressed dismiss the popup only
	 * while it is true.
	 */
	boolean popupShowing = false;
	
	/**
	 * Stays false until the first onResume completes, so that first resume selects a tab even when
	 * the intent resolves to index 0.
	 */
	private boolean initialized = false;
	
	/**
	 * Created only in showMoreMenu, so it is null until the popup is first opened, which is why
	 * onPause checks it.
	 */
	AccountStatusIndicator statusHelper;
	/**
	 * Assigned only when loadAvatar finds no cached avatar; onPause hands it to removeListener
	 * whatever its value.
	 */
	AvatarListener profileListener;

	Handler handler = new DialerMessageHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		Logger.info("TabsActivity.OnCreate");
		
		activityContext = this;
		
		// The application is initialized before any later step here reads settings, the SIP
		// manager or features.
		VippieApplication.init();
			
		setContentView(R.layout.dialer_tab_activity);
		
		tabHost = getTabHost();
		tabHost.setFadingEdgeLength(0);
		tabHost.setOnTabChangedListener(this);
		
		// Strip drawables are applied before tabs are added; setupTabStrips tolerates platforms
		// without the setters.
		setupTabStrips();					
		
		tabHost.getTabWidget().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.tab_host_height)));			
		tabHost.getTabWidget().setGravity(Gravity.CENTER);
	
		// Tabs must exist before click listeners are wired, because setupTabClickListeners
		// addresses tab views by index.
		addTabs(getIntent());
		setupTabClickListeners();

		VippieApplication.setAppRunning(true);			

		// With no exit requested a background update check runs; otherwise registration is
		// triggered only if the SIP manager is not already registered.
		if (VippieApplication.isExitRequested() == false) {
			checkForUpdates();
		} else {
			if (VippieApplication.getSipManager().isRegistered() == false) {
				Logger.info("DialerTAbsActivity.onCreate register is triggered");
				VippieApplication.triggerRegister();
			}
		}
		
		// A null action counts as an ordinary launch; only the notification-bar marker action
		// skips share handling, intent dispatch, the feedback flag and the balance refresh.
		if (getIntent().getAction() == null || getIntent().getAction().equals("CALLED_FROM_NOTIFICATION_BAR_STATE") == false) {
			handleShareIntent(getIntent());
			dispatchIntent(getIntent());
			markFeedbackShown();
			Logger.info("DialerTabsActivity: OnCreate end");
			VippieApplication.getFeatures().getBalanceSource().refresh(RefreshEvent.REFRESH, "");
		}
	}

	/**
	 * Switches to the tab at index and restyles the strip for the tab that is now current.
	 */
	protected void selectTab(int index) {
		 tabHost.setCurrentTab(index);
		 updateTabStyles(tabHost.getCurrentTabTag());
	}
	
	/**
	 * The add order fixes the indices other methods rely on: 0 contacts, 1 messages, 2 dialpad, 3
	 * call log, 4 More.
	 */
	private void addTabs(Intent intent){
		
		Intent intentContacts = new Intent().setClass(this, ContactsActivity.class);
        TabSpec tspecContacts = createTabSpec(intentContacts, "TAB_CONTACTS", R.drawable.tab_contacts_selector, "");
        tabHost.addTab(tspecContacts);
		
        Intent intentMsgs = new Intent().setClass(this, MsgThreadsActivity.class); 
        // The launching intent's native action data is forwarded only to the messages and dialpad
        // tabs, which can act on it.
        NativeActionInterceptor.forwardIntent(intent, intentMsgs);        
        TabSpec tspecMsgs = createTabSpec(intentMsgs, "TAB_MESSAGES", R.drawable.tab_msg_threads_selector, "");
        tabHost.addTab(tspecMsgs);
        
        Intent intentDialer = new Intent().setClass(this, DialerActivity.class);
        NativeActionInterceptor.forwardIntent(intent, intentDialer);        
        TabSpec tspecDialer = createTabSpec(intentDialer, "TAB_DIALPAD", R.drawable.tab_dialer_selector, "");
        tabHost.addTab(tspecDialer);
        
        Intent intentCallLog = new Intent().setClass(this, CallsLogActivity.class);
        TabSpec tspecCallLog = createTabSpec(intentCallLog, "TAB_CALLSLOG", R.drawable.tab_calls_log_selector, "");
        tabHost.addTab(tspecCallLog);
        
        Intent intentMore = new Intent().setClass(this, EmptyActivity.class); // it should never be called because we override Click Listener
        TabSpec tspecMore = createTabSpec(intentMore, "TAB_MORE", R.drawable.tab_more_selector, "");
        tabHost.addTab(tspecMore);
	}
	
		
	/**
	 * Inflates the shared tab layout and shows either the icon (empty label) or the text
	 * (non-empty label), never both; every caller here passes an empty label, so tabs show icons
	 * only.
	 */
	private TabSpec createTabSpec(Intent intent, String tag, int iconResourceId, String texResourceId) {
		
		LayoutInflater inflater = LayoutInflater.from(getTabHost().getContext());
		View view = inflater.inflate(R.layout.tab, null);
		
		TextView text = (TextView) view.findViewById(R.id.tab_text);
	    ImageView icon = (ImageView) view.findViewById(R.id.tab_icon);
	    
	    if(StringUtils.isEmpty(texResourceId)) {
	    	text.setVisibility(View.GONE);
	    	icon.setImageResource(iconResourceId);
	    } else {
	    	text.setText(texResourceId);
	    	icon.setVisibility(View.GONE);
	    }
	    return tabHost.newTabSpec(tag).setIndicator(view).setContent(intent);
	}
	
	private void handleShareIntent(Intent intent) {
		if (ShareActionHelper.isShareIntent(intent)) {
			launchSharePicker(intent);
		}
	}

	/**
	 * Opens the contact picker in phone-number-for-share mode, titled as a forward when the source
	 * carries a non-empty extra_stream_forward and as a share otherwise.
	 */
	private void launchSharePicker(Intent sourceIntent) {
		Intent intent = new Intent(this, ContactsActivityPopup.class);
		
		String fwdExtra = sourceIntent.getStringExtra("extra_stream_forward");
		
		if(!StringUtils.isEmpty(fwdExtra)){
			ContactsActivityPopup.putTitle(activityContext.getString(R.string.vippie_forward), intent);
		} else {
			ContactsActivityPopup.putTitle(activityContext.getString(R.string.vippie_share), intent);
		}
		
		ContactsActivity.applyMode(ContactPickType.PICK_PHONE_NUMBER_FOR_SHARE, intent);
		ContactsActivity.setFilter(intent, 1);
		
		// The share extras are copied so the picker has the shared content when a number is
		// chosen.
		ShareActionHelper.copyShareExtras(sourceIntent, intent);
		startActivity(intent);
	}
	
	private void markFeedbackShown() {
		// Stores the feedback flag in settings, marking the feedback request as already shown.
		VippieApplication.getSettings().edit().flag("feedback_request_shown").save();
	}
	
	private void setupTabClickListeners() {
		
		TabWidget tabWidget = getTabHost().getTabWidget();

		// Child 4 is the More tab added last by addTabs; its click toggles the popup menu instead
		// of switching content.
		tabWidget.getChildAt(4).setOnClickListener(new MenuToggleClickListener(DialerTabsActivity.this));
        
		// Skip the More tab, it has its own click listener
        for (int i = 0; i < tabWidget.getChildCount(); ++i) {
        	if (i == 4) {
        		continue;
        	}
        	
        	// Each other tab gets a listener that knows its own index.
        	tabWidget.getChildAt(i).setOnClickListener(new TabSelectClickListener(DialerTabsActivity.this, i));
        }
	}

	@Override
	protected void onResume() {
		
		Logger.info("TabsActivity.onResume");
		
		super.onResume();
		
		Intent intent = getIntent();
		
		int currentTab = -1;
		
		// A message action always selects the messages tab (1); otherwise the index comes from the
		// notification extra.
		if(NativeActionInterceptor.isMessageAction(intent.getAction())) {
			 currentTab = 1;
		} else {
			 currentTab = tabIndexFromIntent(intent);
		}
		
		// After the first resume, index 0 is not reselected, so a plain resume (no extra, index 0)
		// keeps whatever tab the user was on.
		if(initialized == false || currentTab != 0) {
			selectTab(currentTab);
		}

		// Registers an active-calls listener on every resume.
		restoreCallingActivity();
		initialized = true;
		Logger.info("TabsActivity.onResume end");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		
		Logger.info("TabsActivity.onNewIntent");
		
		// getIntent() keeps returning the original intent because setIntent is not called, so
		// onResume's tab choice does not see this intent.
		super.onNewIntent(intent);
		
		dispatchIntent(intent);
		handleShareIntent(intent);
		Logger.info("TabsActivity.onNewIntent end");
	}

	/**
	 * Null intents are ignored; a fresh interceptor handles each intent.
	 */
	private void dispatchIntent(Intent intent){
		if(intent != null) { 
		NativeActionInterceptor interceptor = new NativeActionInterceptor(this);
		interceptor.interceptIntent(intent);
	}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Releases the status listener registered when the More popup was built.
		if(statusHelper != null){
			statusHelper.unregisterListener();
		}
		
		// Removes the avatar listener added by loadAvatar so no callback reaches a paused
		// activity.
		AvatarLoader avatarLoader = VippieApplication.getSipManager().getAvatarLoader();
		avatarLoader.removeListener(profileListener);
	}

	/**
	 * On every tab switch, hides the soft keyboard, restyles the labels, clears the pressed state
	 * and closes the More popup if it is showing.
	 */
	@Override
	public void onTabChanged(String tabId) {
		Logger.verbose("Tab changed to: " + tabId);
		BaseActivity.hideKeyboard(this);
		
		if (tabHost != null) {
			updateTabStyles(tabId);
			tabHost.setPressed(false);			
		}
		
		// close popup, when tab is selected 
		if (popupShowing) {
			if(moreMenuPopup != null) {
				moreMenuPopup.dismiss();
			}
		}
	}

	/**
	 * Sets up custom drawables for tabs strips
	 */
	@SuppressWarnings("deprecation")
	void setupTabStrips() {
		// A NoSuchMethodError here leaves the default strip drawables in place.
		try {
			tabHost.getTabWidget().setLeftStripDrawable(R.drawable.tab_strip);		
			tabHost.getTabWidget().setRightStripDrawable(R.drawable.tab_strip);
		} catch (NoSuchMethodError e) {
			// strip setters are not available on this platform
		}
	}

	/**
	 * Resets every tab to the unselected label style, then styles the child at the current tab
	 * index as selected; all tabs get the same background colour, so only the label colour marks
	 * the selection.
	 */
	private void updateTabStyles(String tabId) {
		
		final TabWidget widget = getTabWidget();

		//Unselect all tabs
		for ( int i = 0; i < widget.getChildCount(); i++) {
			View tab = widget.getChildAt(i);
			tab.setBackgroundResource(R.color.tabs);
			styleTabLabel(false, tab);
		}
		
		View selectedTab = widget.getChildAt(tabHost.getCurrentTab());
		selectedTab.setBackgroundResource(R.color.tabs);
		styleTabLabel(true, selectedTab);
	
	}
	
	/**
	 * Looks up the icon inside the More tab (child 4) and swaps between its highlighted and plain
	 * drawables.
	 */
	void setMoreTabIcon(boolean show) {
		ImageView tabIcon = (ImageView)getTabWidget().getChildAt(4).findViewById(R.id.tab_icon);
		if (show) {
			tabIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.tab_more_selected));
		} else {
			tabIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.tab_more));
		}
	}

	/**
	 * Styles the tab at position as selected and every other as unselected, returning the selected
	 * tab view so callers can work with it.
	 */
	View highlightTab(int position) {
		TabWidget tabWidget = getTabWidget();
		// remove selection from all tabs
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View tab = tabWidget.getChildAt(i);
            tab.setBackgroundResource(R.color.tabs);
            styleTabLabel(false, tab);
        }
        //apply new style to selected tab
        View selectedView = tabWidget.getChildAt(position);
        selectedView.setBackgroundResource(R.color.tabs);
        styleTabLabel(true, selectedView);

        return selectedView;		
	}
	
	
	/**
	 * Applies selected/unselected style to the text of view
	 * @param select
	 * @param tab
	 */
	private void styleTabLabel(boolean select, View tab) {
		// Only a child with the platform title id that is a TextView is restyled; tab views
		// without one are left unchanged.
		View label = tab.findViewById(android.R.id.title); 
		if (label != null && label instanceof TextView) {
			 TextView textLabel = (TextView) label;
			 textLabel.setTextColor(select ? getResources().getColor(R.color.tab_label_color_selected) : getResources().getColor(R.color.tab_label_color_unselected));
			 // Compresses the label text horizontally to 70 percent of its width.
			 textLabel.setTextScaleX(0.7f);
		}
	}
	
	/**
	 * Maps the notification-bar extra to a tab index: 1 or 2 give the dialpad (2), 3 gives
	 * messages (1), 4 gives the call log (3), and anything else, including a missing extra, gives
	 * contacts (0).
	 */
	private int tabIndexFromIntent(Intent intent) {

		int currentTab = 0;

		int val = intent.getIntExtra("CALLED_FROM_NOTIFICATION_BAR_STATE", 0);
		// The extra is removed once read, so a later resume with the same intent resolves to 0 and
		// keeps the current tab.
		intent.removeExtra("CALLED_FROM_NOTIFICATION_BAR_STATE");
		
		switch (val) {
		case 1: 
		case 2: 
			currentTab = 2;
			break;
		case 3:
			currentTab = 1;
			break;
		case 4:
			currentTab = 3;
			break;
		}
		return currentTab;
	}

	@Override
	public void onDestroy() {
		Logger.info("TabsActivity.onDestroy");
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Logger.debug("DialerTabsActivity: back pressed");
		// While the More popup is showing, back only dismisses it; otherwise normal back handling
		// runs.
		if (moreMenuPopup != null && popupShowing) {
			moreMenuPopup.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	private void restoreCallingActivity() {
		// Any failure while registering the active-calls listener is logged and does not stop the
		// resume.
		try {
			ActiveCallsListener listener = new ActiveCallsListener(this);
			listener.registerListener(true);
		} catch (Exception e) {
			Logger.error("DialerTabsActivity restoreCallingActivity error: " + e);
		}
	}
	
	/**
	 * Starts the outgoing call screen from the intent the SIP calls manager builds.
	 */
	void launchSipCalls(SipCall[] calls, SipCall active){
        Intent createIntent = SipCallsManager.createOutgoingCallIntent();
        startActivity(createIntent);
	}
	
	
	// ****** check for updates methods*****//
	
	private void checkForUpdates() {	
		// The update check runs on its own thread because it makes a blocking HTTP POST.
		HelloCheckRunnable helloRun = new HelloCheckRunnable(this);
		Thread thread = new Thread(helloRun);
		thread.start();
	}
	
	/**
	 * Compares version components pairwise as integers, for as many components as hello has, and
	 * the first differing pair decides; e.g. current 1.2.3 against hello 1.3.0 stops at the second
	 * component with 2 < 3 and returns true, while equal versions return false.
	 */
	boolean isVersionOlder (String[] currentVer, String[] hello){
		
		boolean result = false;
		int i;
		for(i = 0; i < hello.length; i++){
			if(Integer.valueOf(currentVer[i]) > Integer.valueOf(hello[i])){
				break;
			} else if (Integer.valueOf(currentVer[i]) < Integer.valueOf(hello[i])){
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Posts the platform code and the app version name to the update service and returns the
	 * response body, or null when the request throws; it blocks, so it must not run on the main
	 * thread.
	 */
	final String fetchHelloMessage() {

		String result = null;
		String dv = VippieApplication.getAppVersionName();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(2);
		BasicNameValuePair param1 = new BasicNameValuePair("os", "and");
		params.add(param1);
		BasicNameValuePair param2 = new BasicNameValuePair("dv", dv);
		params.add(param2);
		FastPostHttp postProcessor = new FastPostHttp();

		try {
			result = postProcessor.post(params, "https://portal.example/emcd2/hello.ashx");
		} catch (Exception e) {
			Logger.exception("Error setting voicemail attachmend send email ", e);
		}

		return result;
	}
	
	/**
	 * Optional update: the user may update or dismiss and keep using the app.
	 */
	void showOptionalUpdateDialog(String packageName){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hello_title_optional);
        builder.setMessage(getString(R.string.hello_message_optional)+"\n"+packageName);
        builder.setPositiveButton(getText(R.string.hello_update), new ConfirmDialogListener(this));
        builder.setNegativeButton(getText(R.string.hello_do_not_update), new NoOpDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
	}
	
	/**
	 * Obligatory update: the dialog can be left neither with back nor by touching outside, so the
	 * only choices are updating or exiting.
	 */
	void showObligatoryUpdateDialog(String packageName){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hello_title_obligatory);
        builder.setMessage(getString(R.string.hello_message_obligatory)+"\n"+packageName);
        builder.setPositiveButton(getText(R.string.hello_update), new RetryDialogListener(this));
        builder.setNegativeButton(getText(R.string.hello_exit), new DialogActionListener(this));

        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
	}
	
	/**
	 * Opens the app's store page through an ACTION_VIEW intent.
	 */
	final void openMarketPage(){		
       Intent intent = new Intent(Intent.ACTION_VIEW);
       intent.setData(Uri.parse("market://details?id=com.example.dialer"));
       startActivity(intent);
	}

	/**
	 * Shuts the application down before finishing this activity.
	 */
	protected void exitApp() {
		VippieApplication.exit();
		finish();
	}
	
	/**
	 * Builds and shows the More popup below the anchor view, filling the rest of the screen height
	 * and the screen width minus the anchor offset.
	 */
	protected void showMoreMenu(final Context context, final View contactsButton){
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View moreUiLayout = inflater.inflate(R.layout.more_new, null);
	    Rect gvr = new Rect();
	    contactsButton.getGlobalVisibleRect(gvr);
	    
	    int bottom = gvr.bottom;
	    int contactsButtonAvatarWidth = getResources().getDimensionPixelSize(R.dimen.contacts_avatar_container_height);				    
	    int shadowWidth = getResources().getDimensionPixelSize(R.dimen.more_shadow_width);
	    // Example: avatar container 150 px and shadow 20 px give an offset of 130; on a 1080 x
	    // 1920 display with the anchor bottom at 200, the popup is 950 x 1720.
	    int menuOffsetLeft = contactsButtonAvatarWidth - shadowWidth;
	    
	    int height = getWindowManager().getDefaultDisplay().getHeight() - bottom;
	    int width = (getWindowManager().getDefaultDisplay().getWidth() - menuOffsetLeft);
	    
	    moreMenuPopup = new PopupWindow(moreUiLayout, width, height);
	    
	    avatarStatusIcon = (ImageView) moreUiLayout.findViewById(R.id.avatar_status_icon);
	    
		statusHelper = new AccountStatusIndicator(avatarStatusIcon);
		// This listener stays registered until onPause unregisters it.
		statusHelper.registerListener();
		statusHelper.updateStatus();
	    
	    wireMoreMenuItems(context, moreMenuPopup, moreUiLayout);
	    loadAvatar(moreUiLayout);
	    
	    String appName = getString(R.string.app_name);
	    String myProfileStatusTitleTemplate = getString(R.string.profile_my_status);	    
	    String myProfileStatusTitle =  String.format(myProfileStatusTitleTemplate, appName);
	    
	    EditText accountStatus = (EditText) moreUiLayout.findViewById(R.id.contact_info_status);
	    // Not focusable, so a tap opens the status editor through its click listener instead of
	    // the keyboard.
	    accountStatus.setFocusable(false);
	    final AccountSettings accountSettings = VippieApplication.getSettings();
	    accountStatus.setText(accountSettings.getStatusText());
	    accountStatus.setHint(myProfileStatusTitle);
	    accountStatus.setOnClickListener(new EditTextClickListener(DialerTabsActivity.this, accountStatus, accountSettings));
	        
	    moreMenuPopup.setTouchable(true);
	    moreMenuPopup.setAnimationStyle(R.style.more_menu_animation);
	    moreMenuPopup.setOutsideTouchable(false);
	    // The popup neither takes focus nor watches outside touches, so the tab strip stays
	    // clickable and a tab change closes the popup through onTabChanged.
	    moreMenuPopup.setFocusable(false);
	    moreMenuPopup.setClippingEnabled(false);

	    Logger.info("Contacts: clicked at x,y: " +  bottom + " , 0");
	    moreMenuPopup.setOnDismissListener(new PopupDismissListener(DialerTabsActivity.this));
	    // Anchored top-right with a vertical offset equal to the anchor bottom, so the popup
	    // starts just below the anchor.
	    moreMenuPopup.showAtLocation(contactsButton, Gravity.TOP | Gravity.RIGHT, 0, bottom);
	    popupShowing = true;
	}
	
	/**
	 * Hands the status field and settings to the profile screen's status editor.
	 */
	public void openMyProfile(EditText accountStatus, AccountSettings accountSettings) {		
		MyProfileActivity.showStatusEditor(accountStatus, accountSettings, this);				        	
    }
	
	/**
	 * Shows the cached avatar circle-cropped on a transparent background; without one it shows a
	 * placeholder and starts an asynchronous load whose listener updates the popup.
	 */
	private void loadAvatar(View moreUiLayout) {		
		ImageView avatarImage = (ImageView) moreUiLayout.findViewById(R.id.avatar_image);
	    
	    if (avatarImage != null) {
	    	Bitmap avatar = ProfileApi.getAvatarBitmap();
	    	
		    if (avatar != null) {
				avatarImage.setImageBitmap(MyProfileActivity.circleCrop(avatar, true));
				avatarImage.setBackgroundColor(getResources().getColor(R.color.transparent));
			} else {
				avatarImage.setBackgroundDrawable(activityContext.getResources().getDrawable(R.drawable.avatar_bg_circle));
				avatarImage.setImageDrawable(activityContext.getResources().getDrawable(R.drawable.ic_contact_round));
				
				profileListener = new AvatarLoadListener(DialerTabsActivity.this, moreUiLayout);    
			
				AvatarLoader avatarLoader = VippieApplication.getSipManager().getAvatarLoader();
				avatarLoader.addListener(profileListener);
				avatarLoader.load();
			}
	    }
	}
	
	
	/**
	 * Every menu row gets a listener holding the popup so it can close the menu; the logs and
	 * debug rows are hidden.
	 */
	private void wireMoreMenuItems(Context context, final PopupWindow  moreMenuPopup, final View moreMenu){	
		LinearLayout settingsLayout = (LinearLayout) moreMenu.findViewById(R.id.more_settings_click_receiver);
		LinearLayout tellFriendLayout = (LinearLayout) moreMenu.findViewById(R.id.more_tell_friends_click_receiver);		
		LinearLayout myProfileLayout = (LinearLayout) moreMenu.findViewById(R.id.more_my_profile_click_receiver);
		LinearLayout voiceMailLayout = (LinearLayout) moreMenu.findViewById(R.id.more_voicemail_click_receiver);
		LinearLayout topupLayout = (LinearLayout) moreMenu.findViewById(R.id.more_top_up_click_receiver);
		RelativeLayout topupLayoutDots = (RelativeLayout) moreMenu.findViewById(R.id.more_top_up);


		LinearLayout helpLayout = (LinearLayout) moreMenu.findViewById(R.id.more_help_click_receiver);

		RelativeLayout search_layout = (RelativeLayout) moreMenu.findViewById(R.id.more_search);
		LinearLayout searchLayout = (LinearLayout) moreMenu.findViewById(R.id.more_search_click_receiver);
		RelativeLayout exit_layout = (RelativeLayout) moreMenu.findViewById(R.id.more_exit);
		LinearLayout exitLayout = (LinearLayout) moreMenu.findViewById(R.id.more_exit_click_receiver);

		RelativeLayout logs_layout = (RelativeLayout) moreMenu.findViewById(R.id.more_logs);
		LinearLayout logsLayout = (LinearLayout) moreMenu.findViewById(R.id.more_logs_click_receiver);

		LinearLayout debugLayout = (LinearLayout) moreMenu.findViewById(R.id.more_debug_click_receiver);
		RelativeLayout debug_layout = (RelativeLayout) moreMenu.findViewById(R.id.more_debug);
		
		
		voiceMailLayout.setOnClickListener(new VoicemailClickListener(DialerTabsActivity.this, moreMenuPopup));
		settingsLayout.setOnClickListener(new SettingsClickListener(DialerTabsActivity.this, moreMenuPopup));
		topupLayout.setOnClickListener(new RechargeClickListener(DialerTabsActivity.this, moreMenuPopup));
		tellFriendLayout.setOnClickListener(new TellFriendClickListener(DialerTabsActivity.this, moreMenuPopup));		
		myProfileLayout.setOnClickListener(new ProfileClickListener(DialerTabsActivity.this, moreMenuPopup));
		helpLayout.setOnClickListener(new HelpClickListener(DialerTabsActivity.this, moreMenuPopup));
		searchLayout.setOnClickListener(new UserAddClickListener(DialerTabsActivity.this, moreMenuPopup));
		exitLayout.setOnClickListener(new ActionClickListener(this));	
		logs_layout.setVisibility(View.GONE);
		debug_layout.setVisibility(View.GONE);
	}
	
	
	/**
	 * Updates the popup before dismissing it.
	 */
	void dismissPopup(PopupWindow moreMenuPopup) {		
		moreMenuPopup.update();
		moreMenuPopup.dismiss();
	}
	
	/**
	 * Restores the plain More icon and re-highlights the tab that is actually current.
	 */
	final void refreshCurrentTab() {
		int currentTabIndex = tabHost.getCurrentTab();
		setMoreTabIcon(false);
		highlightTab(currentTabIndex);
	}


}
