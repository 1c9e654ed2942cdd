/*
 * Keeps two JSON maps in the contact_routes preferences: routes, from normalized number to login,
 * and repository, the numbers already sent. sync gathers the address book's numbers, posts all of
 * them or only the changes, and stores the routes a reply adds; lookups normalize their argument,
 * read routes and fall back to the number. One shared instance comes from create or getInstance,
 * and the sync runs on the thread that start launches.
 */
package com.calrevex.one.sip;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.PhoneNumberUtils;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.network.FastPostHttp;
import com.voipswitch.contacts.AppContext;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.sip.SipAccount2;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes of the address book: which phone numbers belong to users of the service and under
 * which SIP login they are reached. The routes come from the contact sync with the portal (the
 * subclass speaks the sync protocol); the static helpers put numbers into the forms the app
 * dials and stores.
 */
public abstract class ContactRoutes {

	static final String SYNC_URL = "https://portal.example/emcd2/cs.ashx";

	/**
	 * Set only by create; the static getRoute reads it directly and, while it is null, returns
	 * plain normalized numbers.
	 */
	private static ContactRoutes instance;

	protected final Context context;
	private final SharedPreferences prefs;
	/**
	 * Never null, since load falls back to an empty object; changed only under the instance lock
	 * and saved to the preferences after each change.
	 */
	private JSONObject routes;
	/**
	 * Each sent number maps to true; null until a full sync succeeds, and that null is what makes
	 * sync send the whole book.
	 */
	JSONObject repository;
	private Thread syncThread;
	/**
	 * Copy-on-write, so listeners may be added or removed while the sync thread walks the set;
	 * adding the same listener twice keeps one.
	 */
	private final CopyOnWriteArraySet<SipStateListener> listeners = new CopyOnWriteArraySet<SipStateListener>();

	protected ContactRoutes(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("contact_routes", 0);
		this.routes = load("routes");
		this.repository = prefs.contains("repository") ? load("repository") : null;
	}

	public static synchronized ContactRoutes create(Context context) {
		// Every call builds a new SipContactsNewSyncManager and replaces the shared one; the old
		// instance's thread is not stopped here.
		instance = new SipContactsNewSyncManager(context);
		return instance;
	}

	public static synchronized ContactRoutes getInstance(Context context) {
		return instance != null ? instance : create(context);
	}

	public static ContactRoutes forContext(Context context) {
		return getInstance(context);
	}

	// ----- number forms -----

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/** Digits of an international number without "+" or "00": "+48 600-100-200" gives "48600100200". */
	public static String normalizeNumber(String number) {
		if (number == null) {
			return null;
		}
		// Everything but digits goes, then one leading "00" is cut: "(0048) 22" gives "4822",
		// "0000" gives "00", and text with no digits gives "".
		String digits = number.replaceAll("[^0-9]", "");
		return digits.startsWith("00") ? digits.substring(2) : digits;
	}

	/** The dialpad input as it is dialed after "int". */
	public static String prepareNumber(String number) {
		return normalizeNumber(number);
	}

	public static String extractNumber(String number) {
		return normalizeNumber(number);
	}

	/** Display form of a phone number: "+" and its digits. */
	public static String formatNumber(String number) {
		// null and "" come back unchanged; "0048 600" gives "+48600", and text with no digits such
		// as "abc" gives "+" alone.
		return isEmpty(number) ? number : "+" + normalizeNumber(number);
	}

	/** A call user with the "int" prefix goes out to the phone network. */
	public static boolean isInternalNumber(String number) {
		return number != null && number.startsWith("int");
	}

	public static boolean isShortNumber(String number) {
		String digits = normalizeNumber(number);
		// Digits are counted after normalizing: "112" has 3 and is short, "+48 600 100 200" has 11
		// and is not, and text with no digits at all is not short.
		return digits != null && digits.length() > 0 && digits.length() < 7;
	}

	public static boolean isMobileNumber(String number) {
		return number != null && PhoneNumberUtils.isWellFormedSmsAddress(number);
	}

	/** Anything but a plain phone number (a login, a SIP address) is a SIP address. */
	public static boolean isSipAddress(String address) {
		// Trimmed text made of digits, spaces, brackets and dashes, with an optional leading "+",
		// is a phone number; one letter or dot makes it a SIP address, and so does empty or blank
		// text.
		return address != null && !address.trim().matches("\\+?[0-9 ()-]+");
	}

	/** The typed recipient as a message address: phone numbers normalized, logins trimmed. */
	public static String toAddress(String typed) {
		String text = typed.trim();
		return isSipAddress(text) ? text : normalizeNumber(text);
	}

	/** User part of a remote address: "sip:alice@host" gives "alice". */
	public static String extractAddress(String address) {
		if (address == null) {
			return null;
		}
		// Only a lowercase "sip:" prefix is cut, so "sips:alice@host" gives "sips:alice"; an
		// address without "@" is returned whole.
		String user = address.startsWith("sip:") ? address.substring(4) : address;
		int at = user.indexOf('@');
		return at >= 0 ? user.substring(0, at) : user;
	}

	/** First word of a name, for the sender of a group message. */
	public static String getShortName(String name) {
		if (name == null) {
			return null;
		}
		String trimmed = name.trim();
		int space = trimmed.indexOf(' ');
		// Spaces are searched after trimming, so " Ann Lee " gives "Ann"; a name with no inner
		// space comes back trimmed but whole.
		return space > 0 ? trimmed.substring(0, space) : trimmed;
	}

	/** The login of the number's user when there is one, else the normalized number. */
	public static String getRoute(String number) {
		String normalized = normalizeNumber(number);
		ContactRoutes routes = instance;
		String login = routes == null ? null : routes.getLogin(normalized);
		return login != null ? login : normalized;
	}

	// ----- routes of this account -----

	public synchronized String getLogin(String number) {
		// Normalizing first makes "+48 600" and "0048 600" find the same key; an empty stored
		// login counts as no route.
		String login = routes.optString(normalizeNumber(number), null);
		return isEmpty(login) ? null : login;
	}

	/**
	 * The yes/no lookups below are all this one test under other names, with isVideoRestricted its
	 * negation, so they always agree.
	 */
	public boolean hasRoute(String number) {
		return getLogin(number) != null;
	}

	public boolean isVippieNumber(String number) {
		return hasRoute(number);
	}

	public boolean isSipReachable(String number) {
		return hasRoute(number);
	}

	public boolean isKnownContact(String address) {
		return hasRoute(address);
	}

	/** Video calls reach only users of the service. */
	public boolean isVideoRestricted(String number) {
		return !hasRoute(number);
	}

	public String resolveNumber(String number) {
		String login = getLogin(number);
		// Unlike getRoute, the fallback is the number as passed, not normalized: "+48 600" without
		// a route comes back unchanged.
		return login != null ? login : number;
	}

	public String toRoutedAddress(String number) {
		return resolveNumber(number);
	}

	public String toSipAddress(String address) {
		return resolveNumber(address);
	}

	public List<String> getRoutes(String number) {
		List<String> logins = new ArrayList<String>(1);
		String login = getLogin(number);
		if (login != null) {
			logins.add(login);
		}
		return logins;
	}

	/** Login of the first of the contact's phones that has one. */
	public String findLogin(List phones) {
		return findSipId(phones, true);
	}

	/**
	 * SIP id of a contact: the login of the first of its entries that has a route, or, unless
	 * routedOnly, the user of its first SIP address entry (type 1).
	 */
	public String findSipId(List entries, boolean routedOnly) {
		String sipAddress = null;
		// Entries must be ContactEntry objects. A route anywhere wins over an earlier SIP address:
		// for [SIP address alice, number routed to bob] the result is bob, and alice comes back
		// only when no entry is routed and routedOnly is false.
		for (Object item : entries) {
			ContactEntry entry = (ContactEntry) item;
			String login = getLogin(entry.getUri().getUser());
			if (login != null) {
				return login;
			}
			if (sipAddress == null && entry.getType() == 1) {
				sipAddress = entry.getUri().getUser();
			}
		}
		return routedOnly ? null : sipAddress;
	}

	public String getVippieLogin(String number) {
		return getLogin(number);
	}

	/** The name a number's avatar is kept under: its user's login, else the number itself. */
	public String getUniqueName(String number) {
		return resolveNumber(number);
	}

	/** The login a contact's avatar is kept under; null when the contact or its login is unknown. */
	public String getAvatarId(long contactId) {
		Contact contact = VippieApplication.getAppContext().getContact(contactId, true);
		return contact == null ? null : findLogin(contact.getEntries());
	}

	/** The entries messages can reach: numbers with a route and SIP addresses (type 1). */
	public List<ContactEntry> filterSipEntries(List<ContactEntry> entries) {
		List<ContactEntry> sipEntries = new ArrayList<ContactEntry>();
		for (ContactEntry entry : entries) {
			if (entry.getType() == 1 || hasRoute(entry.getUri().getUser())) {
				sipEntries.add(entry);
			}
		}
		return sipEntries;
	}

	// ----- sync -----

	/** Told the login of each route a sync adds, and when a sync has run. */
	public void addListener(SipStateListener listener) {
		listeners.add(listener);
	}

	public void removeListener(SipStateListener listener) {
		listeners.remove(listener);
	}

	public synchronized void start() {
		// Launches a thread only when none is alive, so calls made during a sync don't stack; a
		// finished thread is replaced.
		if (syncThread == null || !syncThread.isAlive()) {
			syncThread = new Thread(new ContactSyncTask(this), "ContactRoutes sync");
			syncThread.start();
		}
	}

	public synchronized void stop() {
		if (syncThread != null) {
			syncThread.interrupt();
			// Cleared at once, so a later start can launch a new thread without waiting for the
			// interrupted one to end.
			syncThread = null;
		}
	}

	/** Sends the whole address book the first time, afterwards only what changed since. */
	void sync() {
		AppContext app = VippieApplication.getAppContext();
		Contact[] contacts = app.getContacts();
		JSONArray numbers = numbersOf(contacts);
		// A failed full sync leaves repository null, so the next sync sends the whole book again.
		if (repository == null) {
			String reply = request(buildSyncParams("sync", numbers.toString()), "sync");
			if (sendFullSync(reply)) {
				// Built from the same contacts that were sent, so numbers added meanwhile are left
				// to a later update.
				repository = buildRepository(contacts);
				saveRepository(repository.toString());
				verify();
			}
		} else {
			// Runs on this thread through run(), not on a new one, so sync returns only after the
			// update.
			new SyncChangesTask(this, numbers).run();
		}
		// onReady goes out after every sync, including one whose request failed.
		for (SipStateListener listener : listeners) {
			listener.onReady();
		}
	}

	private static JSONArray numbersOf(Contact[] contacts) {
		JSONArray numbers = new JSONArray();
		for (Contact contact : contacts) {
			for (Object entry : contact.getEntries()) {
				// Every entry, SIP addresses included, is normalized; one with no digits gives ""
				// and is skipped, and duplicates stay in the array.
				String number = normalizeNumber(((ContactEntry) entry).getUri().getUser());
				if (!isEmpty(number)) {
					numbers.put(number);
				}
			}
		}
		return numbers;
	}

	/** Numbers of the address book that the portal has not been sent yet. */
	void collectChanges(JSONArray numbers, JSONArray changes, Contact[] contacts) {
		for (int i = 0; i < numbers.length(); i++) {
			String number = numbers.optString(i);
			// Only additions are found, and a number already sent is never sent again: book [A, B]
			// with repository {A} puts B in changes.
			if (!repository.has(number)) {
				changes.put(number);
			}
		}
	}

	/** Numbers the portal was sent that are no longer in the address book. */
	void collectDeletions(JSONArray numbers, AppContext app, JSONArray deletions) {
		List<String> current = new ArrayList<String>();
		for (int i = 0; i < numbers.length(); i++) {
			current.add(numbers.optString(i));
		}
		Iterator keys = repository.keys();
		while (keys.hasNext()) {
			String number = (String) keys.next();
			if (!current.contains(number)) {
				deletions.put(number);
			}
		}
	}

	String buildDeleteRequest(JSONArray deletions) {
		return request(buildSyncParams("delete", deletions.toString()), "delete");
	}

	String buildUpdateRequest(JSONArray changes) {
		return request(buildSyncParams("update", changes.toString()), "update");
	}

	synchronized void applyDeletions(JSONArray deletions) {
		for (int i = 0; i < deletions.length(); i++) {
			// Only routes lose the numbers, and repository is not changed here; a number without a
			// route is simply passed over.
			routes.remove(deletions.optString(i));
		}
		prefs.edit().putString("routes", routes.toString()).commit();
	}

	JSONObject buildRepository(Contact[] contacts) {
		JSONObject sent = new JSONObject();
		JSONArray numbers = numbersOf(contacts);
		for (int i = 0; i < numbers.length(); i++) {
			try {
				sent.put(numbers.optString(i), true);
			} catch (JSONException e) {
				Logger.warn("ContactRoutes repository error: " + e);
			}
		}
		return sent;
	}

	void saveRepository(String json) {
		prefs.edit().putString("repository", json).commit();
	}

	void setLastState(String state) {
		prefs.edit().putString("last_state", state).commit();
	}

	/** Stores the routes of a sync reply, a JSON object of number to login. */
	protected synchronized void processAdded(String json) {
		try {
			// Parsing comes before any change, so an unparsable reply is only logged; keys are
			// normalized so that getLogin finds them, and listeners hear each login before the
			// single save.
			JSONObject added = new JSONObject(json);
			Iterator numbers = added.keys();
			while (numbers.hasNext()) {
				String number = (String) numbers.next();
				String login = added.getString(number);
				routes.put(normalizeNumber(number), login);
				for (SipStateListener listener : listeners) {
					listener.onSipEvent(login);
				}
			}
			prefs.edit().putString("routes", routes.toString()).commit();
		} catch (JSONException e) {
			Logger.warn("ContactRoutes bad routes: " + e);
		}
	}

	/** Login, password, the sync method under "sm" and its data under "cl". */
	protected List buildSyncParams(String method, String data) {
		AccountSettings settings = VippieApplication.getSettings();
		List nvps = new ArrayList(4);
		nvps.add(new BasicNameValuePair("l", settings.getLogin()));
		nvps.add(new BasicNameValuePair("p", settings.getPassword()));
		nvps.add(new BasicNameValuePair("sm", method));
		nvps.add(new BasicNameValuePair("cl", data));
		return nvps;
	}

	/** Posts the parameters to the sync address; the reply, or "" when the post failed. */
	protected String request(List params, String method) {
		try {
			// Any failure, a null reply included, becomes "", so the send methods see the same
			// empty reply for every fault; method only names the request in the log.
			String reply = new FastPostHttp().post((List<NameValuePair>) params, SYNC_URL);
			return reply == null ? "" : reply.trim();
		} catch (Exception e) {
			Logger.warn("ContactRoutes " + method + " request error: " + e);
			return "";
		}
	}

	private JSONObject load(String key) {
		try {
			// A missing key reads as an empty object, and a corrupt value also gives an empty
			// object instead of failing construction.
			return new JSONObject(prefs.getString(key, "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/**
	 * Each send method judges one reply from request; sync itself uses only sendFullSync's answer,
	 * to decide whether to record the numbers as sent.
	 */
	protected abstract boolean sendFullSync(String reply);

	protected abstract boolean sendUpdate(String reply);

	protected abstract boolean sendDelete(String reply);

	protected abstract void verify();

	public abstract void onAccountChanged(SipAccount2 account);
}
