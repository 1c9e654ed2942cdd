/*
 * Stand-in for the vendor SDK's VoicemailManager, the client of the provider's voicemail server,
 * with that server's mailbox kept in memory. A test leaves messages in the mailbox (addVoicemail).
 * A fetch is answered as the server answers it: a SIP MESSAGE from the voicemail service whose
 * body is a line of text and the list as <voicemail_messages> XML, delivered through the engine
 * stand-in as every incoming MESSAGE is. setVoicemailStatus and deleteVoicemail change the
 * mailbox, so the next fetch shows them; a call to 950msg<id> plays that message, which makes it
 * old. Types: 0 new unheard, 1 new heard, 2 old.
 */
package com.voipswitch.sip;

import com.calrevex.one.VippieApplication;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoicemailManager {

	/** The mailbox in the order the messages came: id -> { caller, display name, date, duration, type }. */
	private static final Map<Integer, String[]> mailbox = new LinkedHashMap<Integer, String[]>();
	private static int fetches;
	private static final Pattern PLAY = Pattern.compile("sip:950msg(\\d+)@.*");

	/** A message left in the mailbox; date as "yyyy-MM-dd HH:mm:ss" (UTC), duration in seconds. */
	public static synchronized void addVoicemail(int id, String caller, String displayName, String date, int duration, boolean isNew) {
		mailbox.put(id, new String[] { caller, displayName, date, String.valueOf(duration), isNew ? "0" : "2" });
	}

	/** A call the engine places: one to 950msg<id> reaches the server, which plays the message; it is old then. */
	public static synchronized void onCall(String uri) {
		Matcher play = PLAY.matcher(uri);
		String[] m = play.matches() ? mailbox.get(Integer.valueOf(play.group(1))) : null;
		if (m != null) {
			m[4] = "2";
		}
	}

	/** Asks the server for the list; it comes back as an incoming MESSAGE. Fails without an account in the engine. */
	public void fetchVoicemails() throws SipException {
		if (PJSIPWrapper.getAccounts().length == 0) {
			throw new SipException("no SIP account to reach the voicemail server");
		}
		StringBuilder body = new StringBuilder("Voicemail messages\r\n<voicemail_messages>");
		String messageId;
		synchronized (VoicemailManager.class) {
			for (Map.Entry<Integer, String[]> e : mailbox.entrySet()) {
				String[] m = e.getValue();
				body.append("<voicemail_message><id>").append(e.getKey()).append("</id><caller_ani>").append(xml(m[0]))
						.append("</caller_ani><display_name>").append(xml(m[1])).append("</display_name><message_start>")
						.append(xml(m[2])).append("</message_start><duration>").append(m[3]).append("</duration><message_type>")
						.append(m[4]).append("</message_type></voicemail_message>");
			}
			messageId = "vm" + ++fetches;
		}
		body.append("</voicemail_messages>");
		PJSIPWrapper.deliverMessage("sip:voicemail@" + VippieApplication.getSettings().getHost(), "text/plain", body.toString(), messageId);
	}

	public void setVoicemailStatus(int id, int status) throws SipException {
		synchronized (VoicemailManager.class) {
			String[] m = mailbox.get(id);
			if (m == null) {
				throw new SipException("no voicemail " + id);
			}
			m[4] = String.valueOf(status);
		}
	}

	public void deleteVoicemail(int id) {
		synchronized (VoicemailManager.class) {
			mailbox.remove(id);
		}
	}

	private static String xml(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
