/*
 * Gathers diagnostics and mails them. sendLog starts a SendLogTask, which on a background thread
 * runs logcat with fixed filters plus preset arguments. The task then blocks until the persistent
 * log storage hands over its stream, writes both streams to files in the app cache directory, and
 * sends them through MailSender. A ProgressHandler shows a progress dialog while the task runs,
 * and cancelling that dialog calls cancelSend. requestStoredLog works with StreamRequest: it waits
 * on this collector's monitor, and the request's callback notifies the same monitor.
 */
package com.calrevex.one.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.calrevex.one.VippieApplication;
import com.voipswitch.logstore.LogStorage;
import com.voipswitch.logstore.PersistentLogStorage;
import com.voipswitch.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;

public class LogCollector {
	
	/**
	 * Header lines end with the platform separator, while log body lines are always ended with
	 * "\n".
	 */
	private static final String lineSeparator = System.getProperty("line.separator");
	
	private SendLogTask sendTask;
	private ProgressHandler dialogHandler;
	private StreamRequest pendingStream;
	
	private String logFormat;
	private String[] logcatArgs;
	
	public void sendLog(String subject, String message) {
		// Adds "-v" and the format when logFormat is set, then any preset arguments. With neither
		// set, the list stays empty and logcat runs with only its fixed arguments.
		ArrayList args = new ArrayList();
		
		if (logFormat != null) {
			args.add("-v");
			args.add(logFormat);
		}
		
		if (logcatArgs != null) {
			for (String arg : logcatArgs) {
				args.add(arg);
			}
		}
		
		sendTask = new SendLogTask(this, subject, message);
		// The list travels as the single varargs element that runLogcat later reads as args[0].
		sendTask.execute(args);
	}
	
	final InputStream requestStoredLog() {
		LogStorage storage = VippieApplication.getLogStorage();
		// Any other storage type yields null, and then only the logcat output is attached.
		if (storage instanceof PersistentLogStorage) {
			storage.cancelPending();
			// Holding this monitor while submitting means the callback's notifyAll, which needs
			// the same monitor, cannot slip in between the done check and wait. wait releases the
			// monitor while blocked.
			synchronized (this) {
				try {
					//Start an async request for the log file, wait result
					pendingStream = new StreamRequest(this, this);
					storage.requestStream(pendingStream);
					
					//Wait until stream is ready
					while (!pendingStream.done) {
						// The loop re-checks done after spurious wakeups. There is no timeout, so
						// a storage that never calls back keeps this thread waiting.
						this.wait();
					}
					
					//Get result and clear pending request 
					InputStream result = pendingStream.stream;
					// Stays null when the storage reported an error.
					pendingStream = null;
					
					return result;
				} catch (Exception e) {
					Logger.warning("Log storage input stream request failed: " + e);
				} 
			}
		}
		
		return null;
	}
	
	InputStream runLogcat(ArrayList... args) throws IOException {
		ArrayList clArgs = new ArrayList();
		
		//runtime log command is "logcat -d -v time"
		clArgs.add("logcat");
		clArgs.add("-d");
		clArgs.add("-v");
		clArgs.add("time");
		//Log filter arguments
		clArgs.add("ActivityManager:I");
		clArgs.add("PJSIP:D");
		clArgs.add("Vippie:D");
		clArgs.add("*:S");
		
		ArrayList clArgsList = null;
		// Only the first list is used; any further varargs elements are ignored.
		if (args != null && args.length > 0) {
			clArgsList = args[0];
		}
		
		if (clArgsList != null) {
			//Append preset arguments to the logcat call argument list 
			clArgs.addAll(clArgsList);
		}
		
		//Cast String list to array required by exec
		String[] clArgsArray = new String[clArgs.size()];
		clArgs.toArray(clArgsArray);
				
		// With -d, logcat dumps the buffer and exits, so the returned stream ends once the dump
		// has been read.
		Process process = Runtime.getRuntime().exec(clArgsArray);
		
		InputStream result = process.getInputStream();
		
		return result;
	}

	void cancelSend() {
		if (sendTask != null) {
			// Only a running task is cancelled; a pending or finished one is left and its
			// reference kept.
			if (sendTask.getStatus() == AsyncTask.Status.RUNNING) {
				sendTask.cancel(true);
				sendTask = null;
			}
		}
	}
	
	private String buildReportHeader()
	{
		Context context = VippieApplication.getContext();
		StringBuffer buffer = new StringBuffer();
		
		String id = VippieApplication.getSettings().getUserName();
		// The header lists the user name or "not available", the current date, the device model
		// with its release, and the package version.
		buffer.append(String.format("ID: %s", id == null ? "not available" : id)).append(lineSeparator);
		
		buffer.append(String.format("Date: %s", new Date())).append(lineSeparator);
		buffer.append(String.format("Device: %s (%s)", Build.MODEL, Build.VERSION.RELEASE)).append(lineSeparator);
		buffer.append(String.format("Package version: %s", getVersionName(context)));
		
		return buffer.toString();
	}
	
	private static String getVersionName(Context context) {
		String result = "?";
		try {
			// If the package lookup fails, the version stays "?".
			result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}
        
        return result;
	}

	//CHECKSTYLE:OFF
	boolean sendMail(InputStream sysLog, InputStream app, String sender, String subject, boolean useAccount) {
		// When no mailer can be created, the method returns false and no files are written.
		boolean result = false;
		
		MailComposer mailer = createMailer();
		
		if (mailer != null) {
			if (subject != null) {
				// The subject argument becomes the mail body.
				mailer.setBody(subject);
			}
			
			if (!StringUtils.isEmpty(sender)) {
				mailer.setReplyTo(sender);
			}
			
			// The first stream is written with the report header. The returned File is never null,
			// so the file is attached even when writing failed partway.
			File logFile = writeLogFile(sysLog, cacheFilePath("sys_log.txt"));
			if (logFile != null) {
				mailer.attachFile(logFile);
			}
			
			// The second stream is copied raw and attached only when present.
			if(app != null) {
				logFile = copyStreamToFile(app, cacheFilePath("app_log.txt"));
				if (logFile != null) {
					mailer.attachFile(logFile);
				}
			}
			
			result = mailer.send(useAccount); 
		}
		
		return result;
	}
	//CHECKSTYLE:ON
	
	
	private File copyStreamToFile(InputStream source, String filePath)
	{
		File result = new File(filePath);
		FileOutputStream destination = null;
		
		try {
			destination = new FileOutputStream(result);
			byte[] buffer = new byte[1024 * 10];
			int count;
			// read returns -1 at end of stream; a result of 0 also ends the copy.
			while ((count = source.read(buffer)) > 0) {
				destination.write(buffer, 0, count);
			}
			
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			try {
				// The source is closed in all cases. The destination is null if opening failed,
				// and the resulting exception is swallowed.
				source.close();
			} catch (Exception e) {
			}
			try {
				destination.close();
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	private File writeLogFile(InputStream inputStream, String path)
	{
		File result = new File(path);
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(result));

			writeHeader(writer);

			String line;
			// readLine strips line endings, so every line is rewritten with "\n".
			while ((line = reader.readLine()) != null) {
				writer.write(line);
				writer.write("\n");
			}

		} catch (Exception e) {
			Logger.error(e);
		} finally {
			try {
				writer.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	private void writeHeader(BufferedWriter writer) throws IOException
	{
		String header = buildReportHeader();
		// The file starts with a blank line, then the header, then a blank line before the log.
		writer.newLine();
		writer.write(header);
		writer.newLine();
		writer.newLine();
	}
	
	static String cacheFilePath(String fileName)
	{
		Context context = VippieApplication.getContext();
		// Fixed names such as sys_log.txt mean each send overwrites the files from the previous
		// one.
		return context.getCacheDir() + File.separator + fileName;
	}

	private MailComposer createMailer() {
		if (isMailConfigured()) {
			// The recipient and CC lists are split on ";" into arrays.
			return new MailSender().setHost("mailhost.example").setUseAuth(true)
					.setUsername("noreply@mailhost.example").setPassword("SMTP_PASSWORD_PLACEHOLDER")
					.setRecipient("noreply@mailhost.example").setRecipients("logs@support.example".split(";"))
					.setCcRecipients("logs@support.example".split(";"));
		}
		else
			return null;
	}

	private boolean isMailConfigured() {
		// Evaluates to true only when every fixed value is non-empty and a password is present.
		return StringUtils.isEmpty("mailhost.example") || StringUtils.isEmpty("noreply@mailhost.example")
				|| StringUtils.isEmpty("noreply@mailhost.example") || StringUtils.isEmpty("logs@support.example")
				|| !hasPassword() ? false : true;
	}

	private boolean hasPassword() {
		return !StringUtils.isEmpty("SMTP_PASSWORD_PLACEHOLDER");
	}
	
	synchronized void showProgress(Context context) {
		// Only one dialog is ever shown per collector, because the handler is kept even after it
		// is dismissed.
		if (dialogHandler == null) {
			//Create handler to show and hide progress dialog
			dialogHandler = new ProgressHandler(this);
			//Add it as new dialog to be shown to user 
			GlobalDialog.show(dialogHandler);
		}
	}
	
	public synchronized void dismissProgress() {
		if (dialogHandler != null) {
			dialogHandler.dismissDialog();
		}
	}
	
	void showToast(int messageId) {
		// Called from onPostExecute, so the toast is made on the main thread.
		Toast.makeText(VippieApplication.getContext(), messageId, Toast.LENGTH_LONG).show();
	}
}
