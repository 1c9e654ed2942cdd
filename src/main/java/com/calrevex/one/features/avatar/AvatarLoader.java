/*
 * Manages avatar pictures through a single-thread background executor, HTTP calls to one avatar
 * endpoint, picture files in the storage folders, and rows of the avatars table keyed by login.
 * start must run before load, checkForNewAvatars or requestAvatar take effect, because execute
 * drops tasks while no executor exists; stop discards queued tasks and interrupts the running one.
 * A peer download writes the thumbnail through a .part file, records its file name, then fetches
 * the full-size picture on the same thread. checkForNewAvatar compares the portal's timestamp with
 * the stored one and saves the new time only after such a download succeeded.
 */
package com.calrevex.one.features.avatar;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.VippieDatabase;
import com.calrevex.one.network.CredentialsPostHttp;
import com.calrevex.one.util.StorageUtils;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Avatars of the user and of peers: info, upload and download against the portal's avatar
 * endpoint, the avatars/ folder, the vippie_avatars table (login, last change, file), and the
 * listeners told about new pictures. Downloads run on one background thread between start and
 * stop.
 */
public class AvatarLoader {

	/**
	 * Every request goes to this one endpoint, including the info POST; the action is chosen by
	 * the a parameter.
	 */
	static final String AVATAR_URL = "https://portal.example/emcd2/avatar.ashx";

	/** Result of a download that stored the picture; anything else failed. */
	static final int DOWNLOADED = 2;
	/**
	 * Returned for a non-200 reply, an I/O error or a failed rename; downloadAvatar compares only
	 * against DOWNLOADED.
	 */
	static final int FAILED = 1;

	/**
	 * Copy-on-write, so the notify loops iterate a snapshot, and a listener that removes itself
	 * during a callback causes no ConcurrentModificationException.
	 */
	private final CopyOnWriteArraySet<AvatarListener> listeners = new CopyOnWriteArraySet<AvatarListener>();
	/**
	 * Null before start and after stop; read and written only under this object's monitor in
	 * start, stop and execute.
	 */
	private ExecutorService executor;

	public synchronized void start() {
		// A second start keeps the running executor rather than creating another.
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
	}

	public synchronized void stop() {
		if (executor != null) {
			// shutdownNow drops queued downloads and interrupts the running one; clearing the
			// field lets a later start create a fresh executor.
			executor.shutdownNow();
			executor = null;
		}
	}

	/**
	 * A task submitted while stopped is dropped without error; synchronized so stop cannot shut
	 * the executor down between the null check and the submission.
	 */
	private synchronized void execute(Runnable task) {
		if (executor != null) {
			executor.execute(task);
		}
	}

	public void addListener(AvatarListener listener) {
		listeners.add(listener);
	}

	public void removeListener(AvatarListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Fetches the user's own avatar in the background, once per stored timestamp.
	 */
	public void load() {
		execute(new MyProfileAvatarDownloader(this));
	}

	/**
	 * Asks the portal when each peer in the avatars table last changed the picture; a picture that
	 * changed since the stored time is fetched again as a new one, and its time stored.
	 */
	public void checkForNewAvatars() {
		// The query itself runs on the caller's thread; only the network check for each login goes
		// to the executor, one task per row.
		Cursor cursor = getDatabase().query(VippieDatabase.VIPPIE_AVATARS_TABLE,
				new String[] { VippieDatabase.VIPPIE_AVATARS_TABLE_LOGIN }, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// Copied out of the cursor before queuing, because the cursor is closed before the
				// queued tasks run.
				final String login = cursor.getString(0);
				execute(() -> checkForNewAvatar(login));
			}
		} finally {
			cursor.close();
		}
	}

	private void checkForNewAvatar(String login) {
		// Starting from "" means a failed request or malformed JSON skips the download below.
		String alc = "";
		try {
			String info = fetchAvatarInfo(login);
			// T is replaced by a space on both sides of the comparison, so a time stored with a T
			// separator matches the same time sent with a space.
			alc = info == null ? "" : new JSONObject(info).optString("ts").replace("T", " ");
		} catch (JSONException e) {
			Logger.error("AvatarLoader: bad avatar info for " + login, e);
		}
		// Order matters: the download runs only when a non-empty portal time differs from the
		// stored one, and the stored time is updated only after downloadAvatar succeeded, so a
		// failed fetch is tried again on the next check.
		if (alc.length() > 0 && !alc.equals(getLastAlc(login).replace("T", " ")) && downloadAvatar(login)) {
			ContentValues values = new ContentValues();
			values.put(VippieDatabase.VIPPIE_AVATARS_TABLE_LAST_CHANGE, alc);
			getDatabase().update(VippieDatabase.VIPPIE_AVATARS_TABLE, values,
					VippieDatabase.VIPPIE_AVATARS_TABLE_LOGIN + " = ?", new String[] { login });
		}
	}

	/**
	 * Last change time stored for the login; "" when none is stored.
	 */
	public String getLastAlc(String login) {
		// readColumn gives null for a null login, a missing row or a null column value; all three
		// become "".
		String value = readColumn(login, VippieDatabase.VIPPIE_AVATARS_TABLE_LAST_CHANGE);
		return value == null ? "" : value;
	}

	/**
	 * File name stored for the login; "null" when the login has no row.
	 */
	public String getStoredAvatar(String login) {
		// String.valueOf of a null reference yields the text "null", which also covers a null
		// login and a null file column.
		return String.valueOf(readColumn(login, VippieDatabase.VIPPIE_AVATARS_TABLE_FILENAME));
	}

	/**
	 * Updates the login's row and inserts one only when the update matched no row.
	 */
	public void setAvatarFile(String login, String fileName) {
		ContentValues values = new ContentValues();
		values.put(VippieDatabase.VIPPIE_AVATARS_TABLE_FILENAME, fileName);
		values.put(VippieDatabase.VIPPIE_AVATARS_TABLE_DOWNLOADED, "1");
		SQLiteDatabase db = getDatabase();
		if (db.update(VippieDatabase.VIPPIE_AVATARS_TABLE, values,
				VippieDatabase.VIPPIE_AVATARS_TABLE_LOGIN + " = ?", new String[] { login }) == 0) {
			values.put(VippieDatabase.VIPPIE_AVATARS_TABLE_LOGIN, login);
			// An empty last change on a new row makes any non-empty portal time differ, so the
			// next checkForNewAvatars downloads this peer again.
			values.put(VippieDatabase.VIPPIE_AVATARS_TABLE_LAST_CHANGE, "");
			db.insert(VippieDatabase.VIPPIE_AVATARS_TABLE, null, values);
		}
	}

	/**
	 * Listeners run on the thread that calls this method.
	 */
	public void notifyAvatarAdded(String login) {
		for (AvatarListener listener : listeners) {
			listener.onAvatarDownloaded(login);
		}
	}

	public void notifyMyAvatarChanged() {
		for (AvatarListener listener : listeners) {
			listener.onAvatarChanged();
		}
	}

	/**
	 * Stores the peer's full-size picture as avatars/&lt;id&gt;.jpg.
	 */
	public int downloadFullSizeAvatar(String id) {
		// Runs on the caller's thread and returns DOWNLOADED or FAILED.
		return download(AvatarType.FULL_SIZE, id, new File(StorageUtils.getPath("avatars/"), id + ".jpg"));
	}

	/**
	 * Stores the user's own picture as avatars/&lt;userId&gt;av.jpg.
	 */
	public int downloadMyProfileAvatar(String userId) {
		// The av suffix keeps the user's own file apart from a peer's file with the same id;
		// loadAvatar reads this name.
		return download(AvatarType.MY_PROFILE, userId, new File(StorageUtils.getPath("avatars/"), userId + "av.jpg"));
	}

	/**
	 * Fetches the peer's thumbnail in the background.
	 */
	public void requestAvatar(final String login) {
		execute(() -> downloadAvatar(login));
	}

	/**
	 * Stores the peer's thumbnail as avatars/&lt;login&gt;_thumbnail.jpg (where chat rows and threads
	 * read it) and its full-size picture as avatars/&lt;login&gt;.jpg (where a found user's picture is
	 * read), records it and tells the listeners; false when the thumbnail could not be fetched.
	 */
	public boolean downloadAvatar(String login) {
		String fileName = login + "_thumbnail.jpg";
		if (download(AvatarType.THUMBNAIL, login, new File(StorageUtils.getPath("avatars/"), fileName)) != DOWNLOADED) {
			return false;
		}
		// Only the bare file name is stored, and only after the thumbnail arrived.
		setAvatarFile(login, fileName);
		// Runs inline on the current thread, so the full-size fetch follows the thumbnail on the
		// same thread.
		new AvatarFullSizeDownloader(this, login).run();
		return true;
	}

	/**
	 * Stores a found user's thumbnail as temp/&lt;login&gt;_thumbnail.jpg, outside the avatars table.
	 */
	public void downloadTempAvatar(String login) {
		// The result is ignored: no table row is written and no listener is told.
		download(AvatarType.TEMP_THUMBNAIL, login, new File(StorageUtils.getPath("temp/"), login + "_thumbnail.jpg"));
	}

	/**
	 * The avatar info of a user, JSON {ts, fe}; null when the request failed.
	 */
	public static String fetchAvatarInfo(String userId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("a", "info"));
		params.add(new BasicNameValuePair("id", userId));
		// Sent as a form POST through CredentialsPostHttp, unlike the other calls, which go
		// through open's Basic-authenticated connection.
		String response = new CredentialsPostHttp().post(params, AVATAR_URL);
		// An empty reply counts as failure, so callers need only a null check.
		return response == null || response.length() == 0 ? null : response;
	}

	/**
	 * The user's own stored picture; null when there is none.
	 */
	public static Bitmap loadAvatar(String login) {
		File file = new File(StorageUtils.getPath("avatars/"), login + "av.jpg");
		// Decoded anew on every call; a file that exists but does not decode yields whatever
		// decodeFile returns.
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	/**
	 * Sends the picture as the user's avatar; returns the server's change time, or "" when the
	 * upload failed.
	 */
	public static String uploadAvatarFile(String path) {
		HttpURLConnection connection = null;
		try {
			// No id goes into the query; the request is identified only by the Basic credentials
			// that open adds.
			connection = open("put", null);
			connection.setRequestProperty("Content-Type", "image/jpeg");
			// Both streams are closed before getResponseCode, which completes the upload and reads
			// the reply.
			try (InputStream in = new FileInputStream(path); OutputStream out = connection.getOutputStream()) {
				in.transferTo(out);
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			try (InputStream in = connection.getInputStream()) {
				// The trimmed body is the change time returned to the caller.
				return new String(in.readAllBytes(), "UTF-8").trim();
			}
		} catch (IOException e) {
			Logger.error("AvatarLoader: upload failed", e);
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private int download(AvatarType type, String id, File target) {
		HttpURLConnection connection = null;
		// The body goes to a .part sibling and replaces the target only by rename after it fully
		// arrived, so a broken transfer never leaves a truncated picture at the target path.
		File partial = new File(target.getPath() + ".part");
		try {
			// t is the lower-case enum name, so THUMBNAIL with id x requests
			// ?a=get&t=thumbnail&id=x.
			connection = open("get&t=" + type.name().toLowerCase(), id);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return FAILED;
			}
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
				in.transferTo(out);
			}
			return partial.renameTo(target) ? DOWNLOADED : FAILED;
		} catch (IOException e) {
			Logger.error("AvatarLoader: download failed for " + id, e);
			return FAILED;
		} finally {
			// Runs on every outcome; after a successful rename the .part file no longer exists, so
			// only leftovers of failed transfers are removed.
			partial.delete();
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * A request to the avatar endpoint for action and user id, signed in with the account's
	 * credentials.
	 */
	private static HttpURLConnection open(String action, String id) throws IOException {
		// The action goes in as written, which lets download append &t=...; only the id is
		// URL-encoded, so an id "a b" is sent as a+b.
		String query = "?a=" + action + (id == null ? "" : "&id=" + URLEncoder.encode(id, "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) new URL(StringUtils.normalizeUrl(AVATAR_URL + query)).openConnection();
		// Login and password are read from the settings on every call, so changed credentials
		// apply to the next request.
		String credentials = VippieApplication.getSettings().getLogin() + ":" + VippieApplication.getSettings().getPassword();
		connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
		// Only uploads send a body; with doOutput on and no method set, HttpURLConnection sends
		// the upload as a POST.
		connection.setDoOutput("put".equals(action));
		return connection;
	}

	/** A missing login has no stored avatar: null. */
	private String readColumn(String login, String column) {
		// Checked before querying, since Android rejects a null selection argument.
		if (login == null) {
			return null;
		}
		Cursor cursor = getDatabase().query(VippieDatabase.VIPPIE_AVATARS_TABLE, new String[] { column },
				VippieDatabase.VIPPIE_AVATARS_TABLE_LOGIN + " = ?", new String[] { login }, null, null, null);
		try {
			// Only the first matching row is read.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private SQLiteDatabase getDatabase() {
		return VippieDatabase.getDatabase();
	}

}
