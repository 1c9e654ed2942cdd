/*
 * Screen listing message threads, with a context menu per thread and buttons to start a chat.
 * onResume registers the activity with the message store and the SIP event manager and starts a
 * threads load; onPause removes both registrations, and the static visible flag tracks the span
 * between them. Loads run on ThreadsLoader or MessagesLoader instances that are handed the shared
 * handler and started; before a new loader replaces the old one, the old one's handler is set to
 * null, so only the newest loader is connected. Thread type picks both the context menu (0, 1, 2)
 * and the screen openThread starts (0, 2).
 */
package com.calrevex.one.messages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.contacts.ContactEntry;
import com.calrevex.one.contacts.XmppContactActivity;
import com.calrevex.one.contacts.phonebook.ContactAddHandler;
import com.calrevex.one.contacts.phonebook.ContactAddHandlerFactory;
import com.calrevex.one.messages.groupchat.GroupRepositoryImpl;
import com.calrevex.one.messages.widget.MessageThreadsList;
import com.calrevex.one.service.xmpp.XmppContact;
import com.calrevex.one.service.xmpp.XmppException;
import com.calrevex.one.service.xmpp.XmppStateListener;
import com.calrevex.one.sip.ContactRoutes;
import com.voipswitch.data.CallEntry;
import com.voipswitch.history.GroupThread;
import com.voipswitch.messages.MessageStore;
import com.voipswitch.data.MessageStoreListener;
import com.voipswitch.history.MessageThread;
import com.voipswitch.sip.SipEventListener;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

public class MsgThreadsActivity extends BaseActivity implements View.OnClickListener, MessageStoreListener {

	/**
	 * Group id for every context item; it equals MENU_GROUP_THREAD_CALL by value only, since the
	 * item ids 0 to 3 are what onMenuItemSelected switches on.
	 */
	private static final int MENU_GROUP_THREAD = 0;
	private static final int MENU_GROUP_THREAD_CALL = 0;
	private static final int MENU_GROUP_THREAD_DELETE = 1;
	private static final int MENU_GROUP_THREAD_ADD_XMPP_CONTACT = 2;
	private static final int MENU_GROUP_THREAD_ADD_TO_PHONEBOOK = 3;
	/**
	 * Request code for the XMPP contact screen; it differs from REQUEST_PICK_CONTACT so
	 * onActivityResult can route each result.
	 */
	private static final int XMPP_OK_BTN = 101;
	private static final int REQUEST_PICK_CONTACT = 1;

	private MessageStore messageStore;
	MessageThreadsList threadsList;
	private TextView messageText;
	private LinearLayout emptySection;
	/**
	 * Static, so shared by all instances; getTypeFilter sets it to {0} on first use, and
	 * onThreadsChanged reads it directly, so it must be set before that callback arrives.
	 */
	private static int[] typeFilter;

	/**
	 * True from onResume until onPause; static, so isVisible answers without an activity
	 * reference.
	 */
	private static boolean visible = false;
	private MessagesLoader messagesLoader;

	private ImageButton newMessageButton;
	private ThreadsLoader threadsLoader;
	/**
	 * Handed to each loader; onDestroy and each new load detach the old loader from it.
	 */
	Handler handler = new ThreadsHandler(this);
	
	private ContactAddHandler contactAddHandler;
	private ImageButton newGroupChatButton;
	private XmppStateListener threadsListener = new ThreadsXmppListener(this);
	/**
	 * Given to the list for avatar callbacks and cancelled in onDestroy.
	 */
	private final AvatarCallback imageReadyCallback = new AvatarCallback(this);
	private SipEventListener presenceListener = new ThreadsSipListener(this);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messages_threads);

		messageText = (TextView) findViewById(R.id.messages_message);
		emptySection = (LinearLayout) findViewById(R.id.messages_threads_empty_section);
		emptySection.setOnClickListener(this);

		newMessageButton = (ImageButton) findViewById(R.id.btn_messages_new);
		newMessageButton.setOnClickListener(this);

		newGroupChatButton = (ImageButton) findViewById(R.id.btn_groupchat_messages_new);
		newGroupChatButton.setOnClickListener(this);
		// The group chat button starts hidden, and onClick gives it no action.
		newGroupChatButton.setVisibility(View.GONE);

		threadsList = (MessageThreadsList) findViewById(R.id.messages_threads_list);
		threadsList.setOnItemClickListener(new ThreadItemClickListener(this));
		
		threadsList.setImageReadyCallback(imageReadyCallback);
		messageStore = VippieApplication.getMessageStore();
		registerForContextMenu(threadsList);
	}

	@Override
	protected void onResume() {
        super.onResume();
        messageStore.addListener(this);
        VippieApplication.getSipManager().getEventManager().addListener(presenceListener);
		// Clears the list and shows the loading text before the load starts, so earlier threads
		// are not shown while loading.
		refreshThreads(true);

        visible = true;
		
	}

	@Override
	protected void onPause() {
		// Mirrors onResume so store and SIP events stop reaching this screen while it is paused.
		messageStore.removeListener(this);
		VippieApplication.getSipManager().getEventManager().removeListener(presenceListener);
		super.onPause();
		visible = false;
	}

	public static boolean isVisible() {
		return visible;
	}

	@Override
	protected void onDestroy() {
		imageReadyCallback.cancel();
		unregisterForContextMenu(threadsList);
		threadsList = null;
		// Setting each loader's handler to null means a loader finishing after destruction is no
		// longer connected to this activity's handler.
		if (messagesLoader != null) {
			messagesLoader.setHandler(null);
		}
		messagesLoader = null;
		if (threadsLoader != null) {
			threadsLoader.setHandler(null);
		}
		threadsLoader = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// The call key is consumed here and does nothing.
		case KeyEvent.KEYCODE_CALL: {
			result = true;
			break;
		}
		// Back returns false without calling super, so this activity's default back handling is
		// skipped; onKeyUp does the same.
		case KeyEvent.KEYCODE_BACK: {
			result = false;
			break;
		}
		default: {
			result = super.onKeyDown(keyCode, event);
			break;
		}
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			result = false;
			break;
		}
		default: {
			result = super.onKeyUp(keyCode, event);
			break;
		}
		}
		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;
		// A menu info of another type means the press did not come from an adapter row, so no menu
		// is built.
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			Logger.log(e);
			return;
		}
		MessageThread entry = (MessageThread) threadsList.getAdapter().getItem(info.position);
		menu.setHeaderTitle(VippieApplication.getContactDisplayName(entry.getAddress()));

		// Type 0 gets call, delete and possibly add-to-phonebook; type 1 gets delete and possibly
		// add-XMPP-contact; type 2 gets delete only, under a group chat title that replaces the
		// contact name.
		switch (entry.getType()) {
		case 0:
			addThreadMenu(menu, entry);
			break;
		case 1:
			addContactMenu(menu, entry);
			break;
		case 2:
			menu.setHeaderTitle(R.string.msg_threads_group_chat);
			addGroupMenu(menu, entry);
			break;
		default:
			break;
		}
	}

	private void addThreadMenu(ContextMenu menu, MessageThread entry) {
		menu.add(MENU_GROUP_THREAD, MENU_GROUP_THREAD_CALL, 0, R.string.menu_call);
		menu.add(MENU_GROUP_THREAD, MENU_GROUP_THREAD_DELETE, 0, R.string.menu_delete);

		String contactNameDefault = getString(R.string.contact_name_default);
		String contactDisplayNameDefault = VippieApplication.resolveDisplayName(
				VippieApplication.getContactsCache().getContactEntry(entry.getAddress(), true), contactNameDefault);
		// Add to phonebook is offered only when resolving the cached contact for the address
		// yields the default name.
		if (contactNameDefault.equals(contactDisplayNameDefault)) {
			menu.add(MENU_GROUP_THREAD, MENU_GROUP_THREAD_ADD_TO_PHONEBOOK, 0, R.string.menu_add_to_phonebook);
		}
	}
	
	private void addGroupMenu(ContextMenu menu, MessageThread entry) {
		menu.add(MENU_GROUP_THREAD, MENU_GROUP_THREAD_DELETE, 0, R.string.menu_delete);
	}

	private void addContactMenu(ContextMenu menu, MessageThread entry) {
		final String jid = entry.getAddress();
		try {
			// Adding is offered only when the contact provider finds no contact for this jid; any
			// exception is logged and the delete item is still added.
			if (VippieApplication.getXmppConnection().getContactProvider().findContact(jid) == null) {
				menu.add(MENU_GROUP_THREAD, MENU_GROUP_THREAD_ADD_XMPP_CONTACT, 0, R.string.menu_add_xmpp_contact);
			}
		} catch (Exception e) {
			Logger.debug(e);
		}
		menu.add(MENU_GROUP_THREAD, MENU_GROUP_THREAD_DELETE, 0, R.string.menu_delete);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Options-menu items carry no adapter info, so they go to the default handling.
		if (info == null) {
			return super.onMenuItemSelected(featureId, item);
		}
		MessageThread thread = (MessageThread) threadsList.getAdapter().getItem(info.position);
		boolean result = true;
		switch (item.getItemId()) {
		case MENU_GROUP_THREAD_CALL: {
			Logger.debug("MessagesActivity: ContextMenu: Call");
			callThread(thread);
			break;
		}

		case MENU_GROUP_THREAD_DELETE: {
			Logger.debug("MessagesActivity: ContextMenu: Delete");
			deleteThread(thread);
			break;
		}

		case MENU_GROUP_THREAD_ADD_XMPP_CONTACT: {
			startContactActivity(thread);
			break;
		}

		case MENU_GROUP_THREAD_ADD_TO_PHONEBOOK: {
			addToPhonebook(thread);
			break;
		}

		default: {
			result = super.onMenuItemSelected(featureId, item);
			break;
		}
		}
		return result;
	}

	private void startContactActivity(MessageThread thread) {
		startContactActivityForJid(thread.getAddress());
	}

	private void startContactActivityForJid(String jid) {
		Intent intent = new Intent(this, XmppContactActivity.class);
		// The request code is written into the intent and also used for the result, so the
		// returned contact lands in the XMPP_OK_BTN branch of onActivityResult.
		XmppContactActivity.putRequestCode(intent, XMPP_OK_BTN);
		if (jid != null) {
			intent.putExtra("jid", jid);
		}
		startActivityForResult(intent, XMPP_OK_BTN);
	}

	private void callThread(MessageThread thread) {
		String address = thread.getAddress();
		String login = thread.getContact().getLogin();
		// Needs a non-null address and a non-empty login; login is also dereferenced below, so it
		// must not be null. A login starting with "int" goes through callUri, any other through
		// placeVippieCall.
		if (address != null && !"".equals(login)) {
			final SipUri uri = SipUri.create(login, "", address, "");
			if (login.startsWith("int")) {
				VippieApplication.callUri(this, uri);
			} else {
				VippieApplication.placeVippieCall(this, uri, true);
			}
			// The uri is disposed right after the call request is handed over.
			uri.dispose();
		}
	}

	private void deleteThread(MessageThread t) {
		if (t != null) {
			try {
				MessageStore messageStore = VippieApplication.getMessageStore();
				// The thread is removed from the store first; a type 2 thread must be a
				// GroupThread, whose group is then removed by id. Any exception is logged and
				// swallowed, so a failure shows nothing to the user.
				messageStore.removeThread(t.getType(), t);
				if (t.getType() == 2) {
					GroupThread groupThread = (GroupThread) t;
					long groupId = groupThread.getGroupId();
					GroupRepositoryImpl.getInstance().removeGroup(groupId);
				}
			} catch (Exception e) {
				Logger.log(e);
			}
		}
	}
	
	private void reloadThreads(int folderType, boolean progress) {
		if (progress) {
			// Progress mode empties the list and shows the loading text in the empty section.
			threadsList.setEntries(null);
			messageText.setText(R.string.msg_loading);

			setEmptyVisibility(View.VISIBLE);
		}
		loadThreads(folderType);
	}
	
	/**
	 * Synchronized on the activity, so two calls cannot both replace messagesLoader at once.
	 */
	private synchronized void loadThreads(int type) {
		if (messagesLoader != null) {
			messagesLoader.setHandler(null);
		}

		// Loads only the given type, unlike startThreadsLoader.
		messagesLoader = new MessagesLoader(type);
		messagesLoader.setHandler(handler);
		messagesLoader.start();
	}
	
	static int[] getTypeFilter() {
		if (typeFilter == null) {
			// The default filter holds the single type 0, so onThreadsChanged takes its
			// reloadThreads branch.
			typeFilter = new int[] { 0 };
		}
		return typeFilter;
	}

	private void refreshThreads(boolean progress) {

		if (progress) {
			// Unlike reloadThreads, this clears the entries while holding the activity lock.
			synchronized (this) {
				threadsList.clearEntries();

				messageText.setText(R.string.msg_loading);

				setEmptyVisibility(View.VISIBLE);
			}

		}
		startThreadsLoader();
	}

	private void setEmptyVisibility(int visibility) {
		emptySection.setVisibility(visibility);
		// The empty section and the list are shown alternately; any value other than GONE or
		// VISIBLE changes the section only.
		if (visibility == View.GONE) {
			threadsList.setVisibility(View.VISIBLE);
		} else if (visibility == View.VISIBLE) {
			threadsList.setVisibility(View.GONE);
		}
	}
	
	private synchronized void startThreadsLoader() {
		if (threadsLoader != null ) {
			threadsLoader.setHandler(null);
		}
	
		threadsLoader = new ThreadsLoader();
		threadsLoader.setHandler(handler);
		threadsLoader.start();
	}
	
	protected void openThread(MessageThread thread) {
		if (thread != null) {
			// Type 0 opens MessagesActivity with the address, type and the contact's login; type 2
			// opens GroupChatActivity with the group id as its address; type 1 and any other type
			// open nothing.
			switch (thread.getType()) {
			case 0: {
				Intent i = new Intent(this, MessagesActivity.class);
				BaseMessageActivity.setAddressExtra(i, thread.getAddress());
				i.putExtra("MESSAGES_TYPE", thread.getType());
				i.putExtra("MESSAGES_TYPE", thread.getType());
				i.putExtra("EXTRA_LOGIN", thread.getContact().getLogin());
				startActivity(i);
				break;
			}
			case 2: {
				GroupThread groupThread = (GroupThread) thread;
				Intent i = new Intent(this, GroupChatActivity.class);
				i.putExtra("MESSAGES_TYPE", thread.getType());
				BaseMessageActivity.setAddressExtra(i, String.valueOf(groupThread.getGroupId()));
				startActivity(i);
				break;
			}

			default: {
				break;
			}
			}
		}

	}

	protected void showEmptyMessage(String message) {
		// A null message hides the empty section and shows the list; the text view is still set,
		// to null.
		if (message == null) {
			setEmptyVisibility(View.GONE);
		} else {
			setEmptyVisibility(View.VISIBLE);
		}
		messageText.setText(message);
	}
	
	protected void showEmptyMessageRes(int messageresId) {
		// 0 means no message: the empty section is hidden and the list shown.
		if (messageresId == 0) {
			setEmptyVisibility(View.GONE);
		} else {
			setEmptyVisibility(View.VISIBLE);
		}
		messageText.setText(messageresId);
	}

	@Override
	public void onClick(View v) {
		// The new-message button and a tap on the empty section both open an empty
		// MessagesActivity.
		if (v == newMessageButton || v == emptySection) {
			startChatActivity(0);
		} else if (v == newGroupChatButton) {
		}

	}

	private void startChatActivity(int type) {
		// Any type other than 0 or 2 falls back to GroupChatActivity; type 1, for example, opens
		// GroupChatActivity.
		Class<?> activity = GroupChatActivity.class;
		switch (type) {
		case 0: {
			activity = MessagesActivity.class;
			break;
		}
		case 2: {
			activity = GroupChatActivity.class;
			break;
		}
		default:
			break;
		}
		Intent intent = new Intent(this, activity);

		startActivity(intent);

	}
	
	@Override
	public void onThreadsChanged(int typeId) {
		// With more than one filtered type a full ThreadsLoader refresh runs; with one, only the
		// changed type is reloaded through MessagesLoader. Neither path shows the loading text.
		if (typeFilter.length > 1) {
			refreshThreads(false);
		} else {
			reloadThreads(typeId,false);
		}
	}

	@Override
	public void onEntryChanged(CallEntry entry) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored entirely.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case XMPP_OK_BTN: {
				// The XMPP contact screen returns the contact as a parcelable under "contact".
				final XmppContact xmppContact = data.getParcelableExtra("contact");
				Logger.debug(String.format("XMPP adding contact: %s", xmppContact));
				addXmppContact(xmppContact);
				break;
			}
			case REQUEST_PICK_CONTACT: {
				// contactAddHandler is set by addToPhonebook; without it a picked contact is
				// dropped.
				if (contactAddHandler != null) {
					contactAddHandler.onContactPicked(this, resultCode, data);
				}
				break;
			}
			
			default:
				break;
			}
		}
	}

	private void addXmppContact(final XmppContact contact) {
		try {
			VippieApplication.getXmppConnection().addContact(contact);
		} catch (XmppException e) {
			Logger.debug(e);
			// Error code 7 gets its own not-registered toast; other XMPP errors get a generic
			// add-contact toast, and any other exception is only logged.
			if (e.getError().getCode() == 7) {
				showToast(R.string.xmpp_not_registered_error);
			} else {
				showToast(R.string.contact_add_error);
			}
		} catch (Exception e) {
			Logger.log(e);
		}
	}
	
	private void showToast(int messageResId) {
		Toast.makeText(this, messageResId, Toast.LENGTH_LONG).show();
	}
	
	private void addToPhonebook(MessageThread thread) {
		if (thread != null) {
			ContactEntry contact = new ContactEntry();
			String address = thread.getAddress();
			// The address type passed to the contact entry depends on whether ContactRoutes sees a
			// SIP address.
			int addressType = ContactRoutes.isSipAddress(address) ? 6 : 3;
			ContactEntry.applyValue(contact, address, addressType);
			// Kept in a field so the REQUEST_PICK_CONTACT result can be handed back to the same
			// handler.
			contactAddHandler = ContactAddHandlerFactory.create(contact);
			contactAddHandler.showAddOptions(this, REQUEST_PICK_CONTACT);
		}
	}
}
