/*
 * Builds and sends a log mail over SMTP with the JavaMail API. Setters fill fields and return this
 * for chaining. send assembles a multipart message with a plain-text body and all attachments
 * zipped into a single part. The instance also acts as the session's Authenticator and supplies
 * the stored username and password. The constructor first registers mailcap handlers so the
 * activation framework can find handlers for text and multipart content when the message is
 * written.
 */
package com.calrevex.one.util;

import com.calrevex.one.VippieApplication;
import com.voipswitch.util.Logger;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

//CHECKSTYLE:OFF
class MailSender extends Authenticator implements MailComposer {
	private String host, username, password;
	private boolean useAuth;
	private String recipient;
	private String recipients[];
	private String replyTo;
	private String ccRecipients[];
	private String body;

	/**
	 * Because this is a set, a File added twice is attached once, and the order of entries in the
	 * zip is unspecified.
	 */
	private Set attachments = new HashSet();

	public MailSender() {
		configureMailcap();
	}

	private void configureMailcap() {
		MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
		mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
		mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
		mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
		mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
		mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
		// Replaces the default command map process-wide, affecting every later JavaMail use.
		CommandMap.setDefaultCommandMap(mc);
	}

	public MailSender setHost(String host) {
		this.host = host;
		return this;
	}

	public MailSender setUsername(String username) {
		this.username = username;
		return this;
	}

	public MailSender setPassword(String password) {
		this.password = password;
		return this;
	}

	public MailSender setRecipient(String recipient) {
		this.recipient = recipient;
		return this;
	}

	public MailSender setRecipients(String[] recipients) {
		this.recipients = recipients;
		return this;
	}

	public MailSender setCcRecipients(String[] ccRecipients) {
		this.ccRecipients = ccRecipients;
		return this;
	}

	public MailSender setUseAuth(boolean useAuth) {
		this.useAuth = useAuth;
		return this;
	}

	public MailSender setBody2(String body) {
		this.body = body;
		return this;
	}

	public MailSender addAttachment(File logFile) {
		attachments.add(logFile);
		return this;
	}

	public boolean send(boolean withRecipients) {
		boolean result = false;

		Properties props = createSmtpProperties();

		// Passing this as the Authenticator lets the session call getPasswordAuthentication when
		// SMTP authentication is required.
		Session session = Session.getInstance(props, this);

		MimeMessage message = new MimeMessage(session);

		Logger.info("Sending log using smtp account");
		try {
			// With true the mail goes To the CC list, with false To the recipients list; neither
			// list is put in a CC header.
			InternetAddress[] addresses = toAddresses(withRecipients ? ccRecipients : recipients);
			message.setRecipients(MimeMessage.RecipientType.TO, addresses);

			// The subject line is the user name when true and DeviceInfo.syslogTitle when false.
			String logTitle = withRecipients ? VippieApplication.getSettings().getUserName()
					: DeviceInfo.syslogTitle;

			message.setSubject(logTitle);
			message.setSentDate(new Date());

			// The recipient field is used as the Sender header.
			Address recipientAddress = new InternetAddress(recipient);
			message.setSender(recipientAddress);
			// An invalid reply-to is only logged, and the mail is still sent without it.
			if (!StringUtils.isEmpty(replyTo)) {
				try {
					Address replyToAdress[] = { new InternetAddress(replyTo) };
					message.setReplyTo(replyToAdress);
				} catch (Exception e) {
					Logger.warning("Error while handling sender: " + e);
				}
			}

			BodyPart messageBodyPart = new MimeBodyPart();

			messageBodyPart.setContent(body, "text/plain");

			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messageBodyPart);

			// Part two is attachment
			if (!attachments.isEmpty()) {
				// The zip always has the same path in the cache directory, so each send overwrites
				// the last one.
				final String zipPath = LogCollector.cacheFilePath("logs.zip");
				FileUtils.zipFiles(attachments, zipPath);
				messageBodyPart = new MimeBodyPart();
				FileDataSource source = new FileDataSource(zipPath);
				messageBodyPart.setDataHandler(new DataHandler(source));
				messageBodyPart.setFileName("logs.zip");
				multipart.addBodyPart(messageBodyPart);
			}

			// Put parts in message
			message.setContent(multipart);

			Logger.info("Log content prepared - sending");

			// Any connection, authentication or address failure throws, is logged, and leaves the
			// result false.
			Transport.send(message);

			Logger.info("Log sent");
			result = true;
		} catch (Exception e) {
			Logger.error(e);
		}
		return result;
	}

	private InternetAddress[] toAddresses(String[] addresses) throws AddressException {
		// A single invalid address throws AddressException and fails the whole send.
		InternetAddress[] result = new InternetAddress[addresses.length];
		for (int i = 0; i < addresses.length; i++) {
			result[i] = new InternetAddress(addresses[i]);
		}
		return result;
	}

	@Override
	public PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}

	private Properties createSmtpProperties() {
		Properties props = new Properties();
		// The system property "smtp.address" (host:port) points the host and port at another
		// server, e.g. a loopback stand-in in tests.
		String[] address = System.getProperty("smtp.address", host + ":" + 25).split(":");
		// Example: with no property and host "h", "h:25" splits into host "h" and port "25". A
		// property value without a colon has no port part and makes this method throw.
		props.put("mail.smtp.host", address[0]);
		if (useAuth) {
			props.put("mail.smtp.auth", "true");
		}
		props.put("mail.smtp.port", address[1]);
		props.put("mail.smtp.debug", "true");
		// Sets the name this client announces in its SMTP greeting to the configured server host.
		props.put("mail.smtp.localhost", host);
		return props;
	}

	@Override
	public MailComposer setBody(final String body) {
		// The interface methods delegate to the builder methods, so callers using MailComposer get
		// the same state changes.
		return setBody2(body);
	}

	@Override
	public MailComposer attachFile(final File logFile) {
		return addAttachment(logFile);
	}

	@Override
	public MailComposer setReplyTo(String replyTo) {
		this.replyTo = replyTo;
		return this;
	}
}
//CHECKSTYLE:ON
