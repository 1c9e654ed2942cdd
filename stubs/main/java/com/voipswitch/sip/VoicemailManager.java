/*
 * Plain stand-in for the vendor SDK's VoicemailManager, the client of the provider's voicemail
 * server. There is no such server in this build: a fetch fails with SipException (the callers
 * log it); read marks and deletions are kept in memory.
 */
package com.voipswitch.sip;

import java.util.HashMap;
import java.util.Map;

public class VoicemailManager {

	private final Map<Integer, Integer> statuses = new HashMap<Integer, Integer>();

	public void fetchVoicemails() throws SipException {
		throw new SipException("no voicemail server in this build");
	}

	public synchronized void setVoicemailStatus(int id, int status) throws SipException {
		statuses.put(id, status);
	}

	public synchronized void deleteVoicemail(int id) {
		statuses.remove(id);
	}
}
