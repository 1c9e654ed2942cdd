package com.calrevex.one.features.attachment;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.calrevex.one.util.StorageUtils;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Chat attachments: the message text that names an attachment (see AttachmentRegistry), local
 * file names under attachments/, and the downloads of received attachments with their progress
 * and state per message id.
 */
public class AttachmentInfo {

	public static final int PROGRESS_NONE = -1;
	public static final int PROGRESS_COMPLETE = 100;
	public static final Integer DONE = PROGRESS_COMPLETE;

	public static final Integer NONE = 0;
	public static final Integer DOWNLOADING = 1;
	public static final Integer DOWNLOADED = 2;
	public static final Integer UPLOADED = 3;
	public static final Integer FAILED = 4;
	public static final Integer UPLOADING = 5;

	private static final String ATTACHMENT_URL = "https://portal.example/emcd2/att.ashx";

	private final Context context;
	private final Map<Long, Integer> progress = new ConcurrentHashMap<Long, Integer>();
	private final Map<Long, Integer> states = new ConcurrentHashMap<Long, Integer>();
	private final CopyOnWriteArraySet<AttachmentListener> listeners = new CopyOnWriteArraySet<AttachmentListener>();

	public AttachmentInfo(Context context) {
		this.context = context;
	}

	/**
	 * The message text naming attachment id of the given type (0 image, 1 video, 2 audio).
	 */
	public static String buildFileName(long id, int type, String extension) {
		return AttachmentRegistry.MARKER + type + ":" + id + extension + "]";
	}

	/**
	 * A new numeric file name (without extension), so that getFileId can read the id back.
	 */
	public static synchronized String generateFileName() {
		long name = System.currentTimeMillis();
		if (name <= lastName) {
			name = lastName + 1;
		}
		lastName = name;
		return String.valueOf(name);
	}

	private static long lastName;

	/**
	 * The file's name without directory and extension: "/a/attachments/1700.jpg" gives "1700".
	 */
	public static String getFileId(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	public static boolean copyFile(String from, String to) {
		try {
			Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			Logger.error(e);
			return false;
		}
	}

	/**
	 * -1 for plain text, else the attachment type of the message.
	 */
	public static int getType(AttachmentRegistry registry) {
		return registry.type;
	}

	public static int fromRegistry(AttachmentRegistry registry) {
		return getType(registry);
	}

	public static Long getId(AttachmentRegistry registry) {
		return registry.id;
	}

	public static String getExtension(AttachmentRegistry registry) {
		return registry.extension;
	}

	/**
	 * Shape of a downloaded image: 1 portrait, 2 landscape, 3 square; 0 when it is no image or
	 * not on the device yet.
	 */
	public static int getLayoutType(AttachmentRegistry registry) {
		if (registry.type != 0 || registry.id == null) {
			return 0;
		}
		File file = new File(StorageUtils.getPath("attachments/"), registry.id + registry.extension);
		if (!file.exists()) {
			return 0;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return 0;
		}
		return options.outHeight > options.outWidth ? 1 : options.outWidth > options.outHeight ? 2 : 3;
	}

	/**
	 * PROGRESS_NONE when no transfer of this message was seen.
	 */
	public Integer getProgress(Long messageId) {
		Integer value = progress.get(messageId);
		return value == null ? PROGRESS_NONE : value;
	}

	public Integer getAttachmentState(long messageId) {
		Integer state = states.get(messageId);
		return state == null ? NONE : state;
	}

	public void addListener(AttachmentListener listener) {
		listeners.add(listener);
	}

	public void removeListener(AttachmentListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Sends the file of the message to the attachment server for the recipient address. Returns the
	 * server's reply, the attachment id, or "" when the upload failed.
	 */
	public String uploadFile(long messageId, String path, String address, String mimeType) {
		setState(messageId, UPLOADING, 0);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(ATTACHMENT_URL + "?to=" + URLEncoder.encode(address, "UTF-8")).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", mimeType);
			try (InputStream in = new FileInputStream(path); OutputStream out = connection.getOutputStream()) {
				copy(in, out, messageId, (int) new File(path).length());
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("attachment upload: HTTP " + connection.getResponseCode());
			}
			String reply;
			try (InputStream in = connection.getInputStream()) {
				reply = new String(in.readAllBytes(), "UTF-8").trim();
			}
			setState(messageId, UPLOADED, PROGRESS_COMPLETE);
			return reply;
		} catch (IOException e) {
			Logger.error(e);
			setState(messageId, FAILED, PROGRESS_NONE);
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Records the transfer state and progress of the message and tells the listeners.
	 */
	private void setState(long messageId, Integer state, int value) {
		states.put(messageId, state);
		setProgress(messageId, value);
		for (AttachmentListener listener : listeners) {
			listener.onAttachmentStateChanged(state);
		}
	}

	private void setProgress(long messageId, int value) {
		progress.put(messageId, value);
		for (AttachmentListener listener : listeners) {
			listener.onProgressChanged(messageId, value);
		}
	}

	public String downloadAttachment(long messageId, String login, long attachmentId, int width, int height,
			String extension) {
		return downloadAttachment(messageId, login, attachmentId, extension);
	}

	/**
	 * Fetches the attachment into attachments/ as its id plus the extension of name (an
	 * extension or a file name). Returns the local path, or null when the download failed.
	 */
	public String downloadAttachment(long messageId, String login, long attachmentId, String name) {
		int dot = name == null ? -1 : name.lastIndexOf('.');
		File target = new File(StorageUtils.getPath("attachments/"), attachmentId + (dot < 0 ? "" : name.substring(dot)));
		File partial = new File(target.getPath() + ".part");
		setState(messageId, DOWNLOADING, 0);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(StringUtils.normalizeUrl(ATTACHMENT_URL)).openConnection();
			connection.setDoOutput(true);
			try (OutputStream request = connection.getOutputStream()) {
				request.write(("l=" + URLEncoder.encode(login, "UTF-8") + "&id=" + attachmentId).getBytes("UTF-8"));
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("attachment download: HTTP " + connection.getResponseCode());
			}
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
				copy(in, out, messageId, connection.getContentLength());
			}
			if (!partial.renameTo(target)) {
				throw new IOException("attachment download: cannot write " + target);
			}
			setState(messageId, DOWNLOADED, PROGRESS_COMPLETE);
			return target.getAbsolutePath();
		} catch (IOException e) {
			Logger.error(e);
			partial.delete();
			setState(messageId, FAILED, PROGRESS_NONE);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Copies the response, keeping the message's progress (0..99) up to date while bytes arrive.
	 */
	private void copy(InputStream in, OutputStream out, long messageId, int length) throws IOException {
		byte[] buffer = new byte[8192];
		long done = 0;
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
			done += read;
			if (length > 0) {
				setProgress(messageId, Math.min(99, (int) (100 * done / length)));
			}
		}
	}
}
