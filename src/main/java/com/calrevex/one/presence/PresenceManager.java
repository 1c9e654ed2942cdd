/*
 * Keeps contact presence for the SIP layer. attach registers a receiver for the presence
 * broadcasts and queues a subscription to the account's own list URI. detach unregisters the
 * receiver and queues the unsubscription. NOTIFY handling, subscribe, unsubscribe and publishing
 * of the user's own state all run as tasks on one single-thread executor, so they happen one at a
 * time in the order queued. Single updates go through setPresence, which caches the status in
 * memory, stores a reduced copy in PresenceStorage and fires the listeners. getPresence prefers
 * the memory entry and falls back to storage.
 */
package com.calrevex.one.presence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.SipManager;
import com.voipswitch.sip.PresenceStatus;
import com.voipswitch.sip.SipAccount2;
import com.voipswitch.sip.SipPresenceService;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Presence service of the SipManager: subscribes to the account's presence list, applies the
 * received NOTIFY lists and single presence updates, and tells the listeners.
 */
public class PresenceManager extends SipPresenceService
{
	/**
	 * The whole note must match. Group 1 is the alc value and group 2 the text, and DOTALL lets
	 * either span line breaks.
	 */
	private static final Pattern ALC_TEXT = Pattern.compile("<alc>(.*?)</alc><text>(.*)</text>", Pattern.DOTALL);

	/**
	 * Holds the latest status per SIP user part, written and read under this object's lock.
	 */
	final Map<String, PresenceStatus> contacts = new HashMap<String, PresenceStatus>();
	PresenceList presenceList;
	int version;

	private final Context context;
	private final PresenceStorage storage;
	private final PresenceStatus defaultPresence = new VippiePresenceStatus(0);
	/**
	 * One worker thread serializes every task this class queues, including the NOTIFY,
	 * subscription and publish tasks.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final BroadcastReceiver receiver = new PresenceReceiver(this);
	private boolean subscribed;
	private String listUri;

	public PresenceManager(Context context)
	{
		this.context = context;
		this.storage = new PresenceStorage(context);
	}

	@Override
	public synchronized void attach(SipAccount2 manager)
	{
		super.attach(manager);
		IntentFilter filter = new IntentFilter("com.calrevex.one.SIP_PRESENCE");
		filter.addAction("com.calrevex.one.SIP_PRESENCE_NOTIFY");
		filter.addAction("com.calrevex.one.SIP_PRESENCE_SUBSCRIPTION_REQUEST");
		context.registerReceiver(receiver, filter);
		// The list URI is built from the settings current at attach time, and detach reuses it for
		// the unsubscription.
		listUri = "sip:" + VippieApplication.getSettings().getUser() + "@" + VippieApplication.getSettings().getHost();
		executor.execute(new SubscribeTask(this, listUri, true));
	}

	@Override
	public synchronized void detach()
	{
		super.detach();
		try
		{
			// Unregistering a receiver that is not registered throws IllegalArgumentException, for
			// example when detach runs twice; that case is only logged.
			context.unregisterReceiver(receiver);
		}
		catch (IllegalArgumentException e)
		{
			Logger.info("PresenceManager receiver was not registered");
		}
		executor.execute(new SubscribeTask(this, listUri, false));
	}

	void onNotify(String body)
	{
		executor.execute(new NotifyTask(this, body));
	}

	boolean isSubscribed()
	{
		return subscribed;
	}

	static void setSubscribed(PresenceManager manager, boolean subscribed)
	{
		manager.subscribed = subscribed;
	}

	/**
	 * Routes each entry through setPresence, so every contact gets cached, stored and announced;
	 * each key must parse as a SIP URI.
	 */
	static void updatePresence(PresenceManager manager, Map<String, ContactPresence> presences)
	{
		for (Map.Entry<String, ContactPresence> entry : presences.entrySet())
		{
			manager.setPresence(SipUri.fromString(entry.getKey()), entry.getValue().getStatus(), entry.getValue().getNote());
		}
	}

	static void publishState(int state, String note)
	{
		// Any exception from the SIP service is logged and swallowed, so publishing never
		// propagates an error to the executor task.
		try
		{
			SipManager.getService().getIntForString(state, note);
		}
		catch (Exception e)
		{
			Logger.warn("PresenceManager publish error: " + e);
		}
	}

	/**
	 * A note in the form the app publishes, {@code <alc>…</alc><text>…</text>}, shows its text; its alc,
	 * the last change of the user's avatar, goes to the listeners' onPresenceHasAlc.
	 */
	void setPresence(SipUri uri, int type, String note)
	{
		// A null note is matched as empty. The match then fails, text stays null and no alc is
		// fired. For example, "<alc>17</alc><text>Away</text>" gives the text "Away" and the alc
		// "17".
		Matcher alcText = ALC_TEXT.matcher(note == null ? "" : note);
		boolean hasAlc = alcText.matches();
		String text = hasAlc ? alcText.group(2) : note;
		String user = uri.getUser();
		synchronized (this)
		{
			contacts.put(user, new VippiePresenceStatus(type, uri.toString(), text));
		}
		// The stored copy holds only the type, so a storage fallback in getPresence carries the
		// state but no uri or note.
		storage.putStatus(user, new VippiePresenceStatus(type));
		// Listeners are called on the caller's thread, outside the lock.
		firePresenceChanged(uri, type, text);
		if (hasAlc)
		{
			firePresenceHasAlc(uri, alcText.group(1));
		}
	}

	/** Publishes the user's own state and note, off the caller's thread. */
	@Override
	public void sendMessage(int state, String note)
	{
		executor.execute(new PresenceCallTask(state, note));
	}

	@Override
	public synchronized PresenceStatus getPresence(SipUri uri)
	{
		// The lookup uses the user part only, so URIs that differ only in host share one entry.
		PresenceStatus status = contacts.get(uri.getUser());
		return status != null ? status : storage.getStatus(uri.getUser());
	}

	@Override
	public PresenceStatus getDefaultPresence()
	{
		return defaultPresence;
	}
}
