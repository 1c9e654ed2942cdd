/*
 * Shows the call history as a list, either every record or only the records for one number passed
 * in the launching intent, and lets the user filter it, call back, open a chat, add a number to
 * the phonebook or delete records. Every load goes through reload and setViewType, which start a
 * LoadEntriesTask thread; its results come back through CallsLogHandler, which fills the adapter
 * and sets the message line. The calls log store and SIP stack listeners are held only between
 * onResume and onPause, the contacts cache listener from onCreate to onDestroy, and a change
 * reported by the log or the contacts triggers a reload. viewType is shared state read by the
 * menus, deleteLog and the loader: 0 all, 1 incoming, 2 outgoing, 3 missed, in the order of the
 * view dialog.
 */
package com.calrevex.one.callslog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.one.HideKeyboardListActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.contacts.ContactEntry;
import com.calrevex.one.contacts.ContactInfoActivity;
import com.calrevex.one.contacts.phonebook.ContactAddHandler;
import com.calrevex.one.contacts.phonebook.ContactAddHandlerFactory;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.sip.SipServersManager;
import com.calrevex.one.util.DeviceInfo;
import com.calrevex.one.util.NotificationHelper;
import com.voipswitch.calllog.CallRecord;
import com.voipswitch.calllog.CallsLogListener;
import com.voipswitch.callslog.CallsLogStore;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactsChangeListener;
import com.voipswitch.sip.SipEventListener;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.ArrayList;

public class CallsLogActivity extends HideKeyboardListActivity implements CallsLogListener, ContactsChangeListener
{
	private ImageButton inOutButton, missedButton;
	private TextView messageView;
	/**
	 * Most recently started loader. It is read and replaced only inside synchronized(this) in
	 * setViewType, where the old thread is passed to the new task.
	 */
	private Thread loaderThread;
	/**
	 * Source of the listed records and target of every delete; assigned in onCreate before
	 * onResume registers this activity as its listener.
	 */
	CallsLogStore logManager;
	BaseCallsLogAdapter adapter;
	/**
	 * Number from EXTRA_NUMBER. When non-null the screen is in single-number mode, and deleteLog
	 * passes it unchanged to the store's clear calls in either mode.
	 */
	String number;
	/**
	 * Current filter index; set to -1 only for the moment inside reload, so setViewType sees a
	 * change even when the type is the same.
	 */
	private int viewType;
	/**
	 * showAll and forNumber are set together in onCreate and are always opposites.
	 */
	private boolean showAll;
	private boolean forNumber;
	/**
	 * Added to the SIP stack in onResume and removed in onPause, so SIP events reach it only while
	 * the screen is in the foreground.
	 */
	private SipEventListener listener = new ContactItem(this);

	/**
	 * Built through a no-argument Handler constructor, so it delivers on the thread that creates
	 * the activity; loader results are posted here.
	 */
	Handler handler = new CallsLogHandler(this);
	/**
	 * Kept after addToPhonebook so onActivityResult with request code 1 can hand the picked
	 * contact back to the same handler.
	 */
	private ContactAddHandler contactDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setTitle(R.string.calllog_title);
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
		setContentView(R.layout.callslog);
		messageView = (TextView)findViewById(R.id.calllog_message);
		inOutButton = (ImageButton)findViewById(R.id.call_log_filter_in_out);
		missedButton = (ImageButton)findViewById(R.id.call_log_filter_missed);

		registerForContextMenu(getListView());

		// The presence of EXTRA_NUMBER alone decides the mode: with a number, a tap calls it and
		// the details item is omitted from the context menu.
		number = getIntent().getStringExtra("EXTRA_NUMBER");
		if (number != null)
		{
			showAll = false;
			forNumber = true;
		}
		else
		{
			showAll = true;
			forNumber = false;
		}

		// showAll becomes the adapter's showNumber flag and forNumber its showDate flag, per the
		// adapter constructor's parameter names.
		adapter = new CallsLogAdapter(this, this, showAll, forNumber);
		setListAdapter(adapter);

		bindFilterButtons();

		logManager = VippieApplication.getCallsLog();
		VippieApplication.getContactsCache().addListener(this);

		// Starts in view 0 with the in/out button marked; the forced reload clears the list and
		// shows the loading text until the first result arrives.
		viewType = 0;
		updateFilterButtons(R.id.call_log_filter_in_out);
		reload(true);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// This reload picks up log changes made while onPause had removed the listener.
		logManager.addListener(this);
		NotificationHelper.clearMissedCallNotification(this);
		VippieApplication.getSipManager().getStack().addListener(listener);

		reload(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		logManager.removeListener(this);
		VippieApplication.getSipManager().getStack().removeListener(listener);
	}

	private void bindFilterButtons()
	{
		inOutButton.setOnClickListener(new InOutFilterListener(this));
		missedButton.setOnClickListener(new MissedFilterListener(this));
	}

	@Override
	protected void onDestroy()
	{
		VippieApplication.getContactsCache().removeListener(this);
		super.onDestroy();
	}

	/**
	 * Marks exactly one filter button as selected; any other id leaves both buttons as they were.
	 * Choices 1 and 2 from the view dialog never reach this method.
	 */
	void updateFilterButtons(int viewId)
	{
		switch (viewId)
		{
		case R.id.call_log_filter_in_out:
			inOutButton.setSelected(true);
			missedButton.setSelected(false);
			break;
		case R.id.call_log_filter_missed:
			inOutButton.setSelected(false);
			missedButton.setSelected(true);
			break;
		}
	}

	/**
	 * In single-number mode a tap calls the record's number; in full mode it opens contact
	 * details, except for voicemail records, where nothing happens.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		CallRecord se = adapter.getEntry(position);
		if (!showAll)
		{
			startCall(se.getNumber());
		}
		else
		{
			if (!isVoicemail(se))
			{
				openContactInfo(se);
			}
		}
	}

	/**
	 * Voicemail records are recognized only by a display name equal to the localized voicemail
	 * label.
	 */
	private boolean isVoicemail(CallRecord se)
	{
		return se.getDisplayName().equals(getText(R.string.call_voicemail_displayname));
	}

	/**
	 * The call key starts a video call, handleUri mode 1, for the selected row and consumes the
	 * key even when no row is selected. Back returns false without calling super, on both key down
	 * and key up, so this activity's default back handling is not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_CALL:
			int selectionOffset = getListView().getSelectedItemPosition();
			if (selectionOffset >= 0)
			{
				CallRecord se = (CallRecord)adapter.getItem(selectionOffset);
				if (se != null)
				{
					String uri = se.getNumber();
					startVideoCall(uri);
				}
			}
			return true;
		case KeyEvent.KEYCODE_BACK:
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean result = super.onCreateOptionsMenu(menu);
		// Options ids 0 view, 1 total duration and 2 delete all are matched in
		// onOptionsItemSelected.
		menu.add(0, 0, 0, getResources().getString(R.string.menu_view)).setIcon(android.R.drawable.ic_menu_view);
		menu.add(0, 1, 0, getResources().getString(R.string.menu_total_duration)).setIcon(android.R.drawable.ic_menu_info_details);
		menu.add(0, 2, 0, getResources().getString(R.string.menu_delete_all)).setIcon(android.R.drawable.ic_menu_delete);
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The total duration item is hidden while the missed view (3) is shown.
		MenuItem item = menu.findItem(1);
		item.setVisible(viewType != 3);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		int id = item.getItemId();

		switch (id)
		{
		case 0:
			showViewDialog();
			break;
		case 1:
			showTotalDuration();
			break;
		case 2:
			confirmDeleteAll();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	/**
	 * Context ids are 1 details, 2 delete, 3 call, 4 message, 5 add to phonebook and 6 delete all.
	 * Ids 1 and 2 are also options ids; onMenuItemSelected tells the two menus apart because
	 * options items carry no menu info.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		AdapterView.AdapterContextMenuInfo info;
		try
		{
			info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		}
		catch (ClassCastException e)
		{
			Logger.logException(e);
			return;
		}

		CallRecord se = (CallRecord)getListAdapter().getItem(info.position);

		menu.setHeaderTitle(VippieApplication.getContactDisplayName(se.getDisplayName()));

		menu.add(0, 3, 0, R.string.menu_call);
		if (showAll)
		{
			menu.add(0, 1, 0, R.string.menu_details);
		}

		if (DeviceInfo.isSupported())
		{
			menu.add(0, 4, 0, R.string.menu_send_msg);			
		}

		// The add-to-phonebook item appears only when resolving the record's display name through
		// the contacts cache gives back the default contact name string.
		String displayName = VippieApplication.resolveDisplayName(VippieApplication.getContactsCache().findContact(se.getDisplayName(), true), getString(R.string.contact_name_default));
		if (getString(R.string.contact_name_default).equals(displayName))
		{
			menu.add(0, 5, 0, R.string.menu_add_to_phonebook);
		}

		menu.add(0, 2, 0, R.string.menu_delete);
		menu.add(0, 6, 0, R.string.menu_delete_all);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		// A null menu info means an options menu item, so it is passed to super, which routes it
		// to onOptionsItemSelected.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		if (info == null)
		{
			return super.onMenuItemSelected(featureId, item);
		}

		CallRecord se = (CallRecord)getListAdapter().getItem(info.position);
		boolean handled;

		switch (item.getItemId())
		{
		case 1:
			if (!isVoicemail(se))
			{
				openContactInfo(se);
			}
			handled = true;
			break;
		case 2:
			deleteEntry(se);
			handled = true;
			break;
		case 3:
			openContactAction(se.getNumber(), se.getDisplayName());
			handled = true;
			break;
		case 6:
			deleteAllEntries(se);
			handled = true;
			break;
		case 4:
			openChat(se.getNumber(), se.getDisplayName());
			handled = true;
			break;
		case 5: {
			addToPhonebook(se);
			handled = true;
		}
		break;
		default:
			handled = super.onMenuItemSelected(featureId, item);
		break;
		}

		return handled;
	}

	/**
	 * A non-forced reload does not touch the views; it only starts a new loader, so the current
	 * list stays on screen until the handler replaces it.
	 */
	@Override
	public void onCallsLogChanged()
	{
		Logger.debug("xxx reload Entries in CallsLogActivity!");
		reload(false);
	}

	@Override
	public void onContactsChanged()
	{
		reload(false);
	}

	/**
	 * A null text hides the message line; any other text shows it.
	 */
	public void setMessage(String string)
	{
		if (string == null)
			messageView.setVisibility(View.GONE);
		else
			messageView.setVisibility(View.VISIBLE);
		messageView.setText(string);
	}

	/**
	 * Resource id 0 hides the message line; any other id shows it.
	 */
	public void setMessageResId(int id)
	{
		if (id == 0)
			messageView.setVisibility(View.GONE);
		else
			messageView.setVisibility(View.VISIBLE);
		messageView.setText(id);
	}

	/**
	 * The number serves as both the URI and the display name. handleUri gets mode 0 here and mode
	 * 1 in startVideoCall, and the URI is released as soon as handleUri returns.
	 */
	private void startCall(String uriString)
	{
		SipUri sipUri = SipUri.create(uriString, null, uriString, "");
		VippieApplication.handleUri(this, sipUri, 0);
		sipUri.release();
	}

	private void startVideoCall(String uriString)
	{
		SipUri sipUri = SipUri.create(uriString, null, uriString, "");
		VippieApplication.handleUri(this, sipUri, 1);
		sipUri.release();
	}

	/**
	 * Numbers starting with "int" go through callUri; all others go through placeVippieCall with
	 * true. The server is resolved from the number itself.
	 */
	private void openContactAction(String uriString, String displayName)
	{
		SipUri uri = SipUri.create(uriString, SipServersManager.resolveServer(uriString), displayName, "");
		if (uriString.startsWith("int"))
		{
			VippieApplication.callUri(this, uri);
		}
		else
		{
			VippieApplication.placeVippieCall(this, uri, true);
		}
		uri.release();
	}

	private void openChat(String uriString, String displayName)
	{
		SipUri uri = SipUri.create(uriString, SipServersManager.resolveServer(uriString), displayName, "");
		VippieApplication.openChat(this, uri);
		uri.release();
	}

	/**
	 * Acts only when type differs from viewType. reload sets viewType to -1 first, so a reload of
	 * the current view still gets through: with viewType 3, reload stores 3, sets -1, then 3 != -1
	 * and a loader for type 3 starts. forced clears the adapter and shows the loading text before
	 * the thread starts.
	 */
	final void setViewType(final int type, boolean forced, final boolean reload)
	{
		boolean typeChanged = viewType != type;
		Logger.debug("xxx mViewType!=type: " + typeChanged);
		if (typeChanged)
		{
			viewType = type;
			if (forced)
			{
				adapter.setEntries(null);
				messageView.setText(R.string.msg_loading);
				messageView.setVisibility(View.VISIBLE);
			}
			// The lock makes the read of the old thread and the start of the new one atomic, so
			// two callers can't both hand the same old thread to their loaders.
			synchronized (this)
			{
				Logger.debug("xxx reloading in thread!");
				// the new loader gets the previous thread handed over
				final Thread tmpThread = loaderThread;
				loaderThread = new Thread(new LoadEntriesTask(this, type, reload, tmpThread));
				loaderThread.start();
			}
		}
	}

	/**
	 * Looks up the contact by the record's display name and sends its id together with the
	 * record's number, formatted display number and call ids to the details screen.
	 */
	private void openContactInfo(CallRecord entry)
	{
		Contact contact = VippieApplication.getContactsCache().findContact(entry.getDisplayName(), true);
		long contactId = contact.getId();
		Intent intent = new Intent(CallsLogActivity.this, ContactInfoActivity.class);
		intent.putExtra("EXTRA_CONTACT_ID", contactId);
		intent.putExtra("extra_show_call_log", true);
		intent.putExtra("EXTRA_NOT_A_CONTACT_NUMBER", getDisplayNumber(entry));
		intent.putExtra("extra_call_log_login", entry.getNumber());
		intent.putExtra("extra_call_log_displayname", entry.getDisplayName());
		intent.putExtra("extra_call_log_ids", toLongArray(entry.getCallIds()));
		startActivity(intent);
	}

	/**
	 * Unboxes the call ids into a primitive array for the intent extra; an empty list gives an
	 * empty array.
	 */
	private long[] toLongArray(ArrayList<Long> list)
	{
		long array[] = new long[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			array[i] = list.get(i);
		}
		return array;
	}

	/**
	 * Item positions 0 to 3 match the viewType values, so the current view is shown checked; any
	 * other viewType leaves nothing checked.
	 */
	private void showViewDialog()
	{
		String[] items =
			{
				getResources().getString(R.string.calllog_view_all), getResources().getString(R.string.calllog_view_incoming), getResources().getString(R.string.calllog_view_outgoing),
				getResources().getString(R.string.calllog_view_missed)
			};

		int selected;

		switch (viewType)
		{
		case 0:
			selected = 0;
			break;
		case 1:
			selected = 1;
			break;
		case 2:
			selected = 2;
			break;
		case 3:
			selected = 3;
			break;
		default:
			selected = -1;
			break;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.calllog_view);
		builder.setSingleChoiceItems(items, selected, new ViewFilterListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showTotalDuration()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.calllog_total_duration).setMessage(formatTotalDuration()).setPositiveButton(R.string.button_ok, new TotalDurationListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void deleteEntry(CallRecord se)
	{
		logManager.remove(se);
	}

	private void deleteAllEntries(CallRecord se)
	{
		logManager.removeAll(se);
	}

	private void confirmDeleteAll()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// With cancelable off, the dialog closes only through yes or no.
		builder.setMessage(R.string.calllog_confimr_delete_all).setCancelable(false).setPositiveButton(R.string.button_yes, new DeleteAllConfirmListener(this))
			.setNegativeButton(R.string.button_no, new DeleteAllCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Maps the view to the store's type code: view 1 clears type 0, view 2 clears type 1 and view
	 * 3 clears type 2, while view 0 clears every type for number.
	 */
	final void deleteLog()
	{
		switch (viewType)
		{
		case 0:
			logManager.clearLog(number);
			break;
		case 1:
			logManager.clearLogOfType(0, number);
			break;
		case 2:
			logManager.clearLogOfType(1, number);
			break;
		case 3:
			logManager.clearLogOfType(2, number);
			break;
		}
	}

	/**
	 * Splits the adapter's total into hours, minutes and seconds. For 3725: 1 hour with 125 left,
	 * then 2 minutes and 5 seconds, giving "01:02:05". Hours are not capped, so 360000 gives
	 * "100:00:00".
	 */
	private String formatTotalDuration()
	{
		long totalDuration = adapter.getTotalDuration();

		final long hours = totalDuration / 3600;
		totalDuration = totalDuration % 3600;

		final long minutes = totalDuration / 60;
		final long seconds = totalDuration % 60;

		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

	/**
	 * Every reload also passes reload=true to the loader; only isForced varies between callers.
	 */
	void reload(boolean isForced)
	{
		int backupType = viewType;
		viewType = -1;
		setViewType(backupType, isForced, true);
	}

	/**
	 * Internal numbers get flags 6 and others get flags 3. Request code 1 routes the picker result
	 * back through onActivityResult.
	 */
	private void addToPhonebook(CallRecord se)
	{
		if (se != null)
		{
			String displayNumber = getDisplayNumber(se);
			int flags = ContactRoutes.isInternalNumber(displayNumber) ? 6 : 3;
			ContactEntry contact = new ContactEntry();
			ContactEntry.applyValue(contact, displayNumber, flags);
			contactDialog = ContactAddHandlerFactory.create(contact);
			contactDialog.showAddOptions(this, 1);
		}
	}

	/**
	 * Adds a leading "+" when shouldPrefixPlus holds. For a type 0 record named "4812345" that
	 * isn't internal, the result is "+4812345".
	 */
	private String getDisplayNumber(CallRecord se)
	{
		String displayName = se.getDisplayName();
		String number = se.getDisplayName();
		return shouldPrefixPlus(se) ? "+" + number : displayName;
	}

	/**
	 * True only for record types 0 or 2, a name that isn't an internal number, and a name not
	 * already starting with "+".
	 */
	private boolean shouldPrefixPlus(CallRecord se)
	{
		return isOutgoingType(se.getType()) && !ContactRoutes.isInternalNumber(se.getDisplayName()) && !se.getDisplayName().startsWith("+");
	}

	private boolean isOutgoingType(int type)
	{
		return 0 == type || 2 == type;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		case 1:
			if (contactDialog != null)
			{
				contactDialog.onContactPicked(this, resultCode, data);
			}
			break;
		}
	}
}
